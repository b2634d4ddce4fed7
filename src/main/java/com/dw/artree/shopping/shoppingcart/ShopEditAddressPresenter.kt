/*
 * Sends add, delete and update requests for a shop delivery address and reports each result
 * through the view. Every method reads its input (ids, region ids, address text, recipient and
 * default flag) from the view at call time, so the view must hold current values before a method
 * is called. Each request is enqueued with an AbsCallback. On business success it shows a toast
 * and calls view.onSuccess(). On failure it runs the base failure handling first and then shows a
 * retry toast. The presenter keeps no state of its own.
 */
package com.dw.artree.shopping.shoppingcart

import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import retrofit2.Call

class ShopEditAddressPresenter(val view: ShopEditAddressContract.View) : ShopEditAddressContract.Presenter {
    override fun addAddress() {
        // addAddress and updateAddress pass the same literal "000000" as their fifth argument. The
        // view's property values are evaluated when the request is built, so later edits do not
        // affect a request already in flight.
        Domains.shopAddressDomain.addAddress(view.provinceId, view.cityId, view.detailAddress, view.districtId, "000000", view.isDefault, view.recipientMobile, view.recipientName).enqueue(object : AbsCallback<Int>() {
            override fun onBusinessSuccess(model: Model<Int>) {
                ToastUtils.showShort("地址保存成功")
                view.onSuccess()
            }

            // super.onFailure runs before the toast, so AbsCallback's shared failure handling
            // still happens.
            override fun onFailure(call: Call<Model<Int>>, t: Throwable) {
                super.onFailure(call, t)
                ToastUtils.showShort("添加收货地址失败,请重试！")
            }

            // Only delegates to AbsCallback; nothing extra is done on completion.
            override fun onComplete() {
                super.onComplete()
            }
        })
    }

    override fun delAddress() {
        // addrId is converted to a String for delAddr, whereas updateAddress passes addrId
        // unconverted.
        Domains.shopAddressDomain.delAddr(view.addrId.toString()).enqueue(object : AbsCallback<String>() {
            override fun onBusinessSuccess(model: Model<String>) {
                ToastUtils.showShort("删除成功")
                view.onSuccess()
            }

            override fun onFailure(call: Call<Model<String>>, t: Throwable) {
                super.onFailure(call, t)
                ToastUtils.showShort("删除地址失败,请重试！")
            }

            override fun onComplete() {
                super.onComplete()
            }
        })
    }

    override fun updateAddress() {
        // Uses the same argument order as addAddress, with addrId first to name the record being
        // changed.
        Domains.shopAddressDomain.updateAddress(view.addrId, view.provinceId, view.cityId, view.detailAddress, view.districtId, "000000", view.isDefault, view.recipientMobile, view.recipientName).enqueue(object : AbsCallback<Int>() {
            override fun onBusinessSuccess(model: Model<Int>) {
                ToastUtils.showShort("修改地址成功")
                view.onSuccess()
            }

            override fun onFailure(call: Call<Model<Int>>, t: Throwable) {
                super.onFailure(call, t)
                ToastUtils.showShort("修改地址失败,请重试！")
            }

            override fun onComplete() {
                super.onComplete()
            }
        })
    }

}
