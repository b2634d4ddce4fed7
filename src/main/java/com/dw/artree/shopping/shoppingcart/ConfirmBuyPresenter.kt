/*
 * Carries out checkout requests for the view. Each method enqueues an asynchronous call on a
 * Domains service and, on business success, passes the returned data to the matching view
 * callback. Where onFailure is overridden, it calls the base handler first and then shows a short
 * toast; loadCoupon leaves failures to AbsCallback. No method keeps state, and the empty
 * onComplete overrides do nothing after a call ends.
 */
package com.dw.artree.shopping.shoppingcart

import com.dw.artree.model.CouponModel
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.Addresse
import com.dw.artree.model.ShoppingCartModel
import com.dw.artree.model.SubmitOrderResData
import retrofit2.Call

class ConfirmBuyPresenter(val view: ConfirmBuyContract.View) : ConfirmBuyContract.Presenter {
    /**
     * The response body is untyped and is cast to a list of Addresse on success. Null data skips
     * the view, so displayReceiptAddress is not called.
     */
    override fun loadReceiptAddress() {
        Domains.shopAddressDomain.laodAddress().enqueue(object :
            AbsCallback<List<Addresse>>() {
          override fun onBusinessSuccess(model: Model<List<Addresse>>) {

            model.data?.let {
                view.displayReceiptAddress(it as MutableList<Addresse>)
            }

          }

          override fun onFailure(call: Call<Model<List<Addresse>>>, t: Throwable) {
            super.onFailure(call, t)
            ToastUtils.showShort("获取收货地址失败")
          }

          override fun onComplete() {

          }
        })
    }

    override fun submitOrder(addressId: Long,
                             cartIds: LongArray?,
                             cost: Double,
                             couponId: Long?,
                             goodsDetailIds: LongArray, goodsIds: LongArray,
                             goodsNums: LongArray,
                             goodsPrices: DoubleArray,
                             goodsTotalPrice: Double,
                             postage: Double,
                             totalPrice: Double,
                             userRemark: String) {

        // The arrays are sent as comma-separated values: JSON arrays without the brackets
        val jsCartIds = JSON.toJSONString(cartIds)
        // Example: cartIds [4, 9] becomes "[4,9]" and then "4,9". This array is serialized
        // directly, while the others go through toList first.
        val cartIds2 = jsCartIds.replace("[", "").replace("]", "")
        val jsGoodsDetailIds = JSON.toJSONString(goodsDetailIds.toList())
        val remarkGoodsDetailIds = jsGoodsDetailIds.replace("[", "").replace("]", "")
        val jsGoodsIds = JSON.toJSONString(goodsIds.toList())
        val remarkGoodsIds = jsGoodsIds.replace("[", "").replace("]", "")
        val jsGoodsNums = JSON.toJSONString(goodsNums.toList())
        val remarkGoodsNums = jsGoodsNums.replace("[", "").replace("]", "")
        val jsGoodsPrices = JSON.toJSONString(goodsPrices.toList())
        val remarkGoodsPrices = jsGoodsPrices.replace("[", "").replace("]", "")
        // A null cartIds is sent as null rather than as the converted text, and the delivery value
        // is always "LOGISTICS". Only non-null response data reaches submitSuccess.
        Domains.shopOrdersDomain.submitOrder(addressId, if (cartIds == null) null else cartIds2, cost, couponId, "LOGISTICS", remarkGoodsDetailIds, remarkGoodsIds, remarkGoodsNums, remarkGoodsPrices, goodsTotalPrice, postage, totalPrice, userRemark).enqueue(
            object : AbsCallback<SubmitOrderResData>() {
              override fun onBusinessSuccess(model: Model<SubmitOrderResData>) {

                model.data?.let {
                  view.submitSuccess(it)
                }

              }

              override fun onFailure(call: Call<Model<SubmitOrderResData>>, t: Throwable) {
                super.onFailure(call, t)
                ToastUtils.showShort("提交订单失败,请重新提交！")
              }

              override fun onComplete() {

              }
            })
    }

    override fun loadDeliveryfees(addressId: Long, goodsNum: Int) {
        Domains.shopOrdersDomain.loadDeliverFees(addressId, goodsNum).enqueue(
            object : AbsCallback<Double>() {
              // Success hands the fee straight to the view; because of the !!, a success with no
              // data throws instead of calling loadDeliveryFeesSuccess.
              override fun onBusinessSuccess(model: Model<Double>) {
                view.loadDeliveryFeesSuccess(model.data!!)
              }

              override fun onFailure(call: Call<Model<Double>>, t: Throwable) {
                super.onFailure(call, t)
                ToastUtils.showShort("获取运费失败,请重试!")
              }

              override fun onComplete() {

              }
            })
    }

    override fun loadOrderDetail(orderId: Long) {
        // The id is sent as its decimal string, so 1024L becomes "1024". As with delivery fees,
        // success must carry non-null data.
        Domains.shopOrdersDomain.loadOrderDetail(orderId.toString()).enqueue(
            object : AbsCallback<ShoppingCartModel>() {
              override fun onBusinessSuccess(model: Model<ShoppingCartModel>) {
                view.displayOrderDetail(model.data!!)
              }

              override fun onFailure(call: Call<Model<ShoppingCartModel>>, t: Throwable) {
                super.onFailure(call, t)
                ToastUtils.showShort("获取运费失败,请重试!")
              }

              override fun onComplete() {

              }

            }
        )
    }

    override fun loadCoupon(totalPrice: Double) {
        // The price is sent as Double.toString, so 99.5 becomes "99.5".
        Domains.couponDomain.loadCoupons(totalPrice.toString()).enqueue(
            object : AbsCallback<List<CouponModel>>() {
              override fun onBusinessSuccess(model: Model<List<CouponModel>>) {
                // Only a non-null list with at least one element counts: two coupons call
                // hasCoupon, while an empty list or null data falls through to noCoupon. The data
                // must be a List, or the cast throws.
                if (model.data != null) {
                  if ((model.data as List<*>).size > 0) {
                    view.hasCoupon()
                    return
                  }
                }
                view.noCoupon()

              }

              override fun onComplete() {

              }

            }
        )
    }
}
