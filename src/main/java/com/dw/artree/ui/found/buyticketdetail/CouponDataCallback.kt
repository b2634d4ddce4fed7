/*
 * Handles a paged coupon lookup for OrderFillFragment: a non-null page holding at least one coupon
 * turns the coupon row into an active picker, while null data or an empty page greys the row out
 * and hides its arrow.
 */
package com.dw.artree.ui.found.buyticketdetail

import android.content.Context
import android.graphics.Color
import android.view.View
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.CouponBean
import com.dw.artree.ui.personal.coupon.SelectCouponActivity

class CouponDataCallback(private val fragment: OrderFillFragment) : AbsCallback<Pager<CouponBean>>() {

    override fun onBusinessSuccess(model: Model<Pager<CouponBean>>) {
        if (model.data!=null && model.data!!.content.size > 0) {
            fragment.run {
                tv_coupon_num.text = "选择优惠券"
                tv_coupon_num.setTextColor(Color.parseColor("#363636"))
                fragment.ll_coupon_num.setOnClickListener {
                    // Price and coupon id are read when the row is tapped, so sellPrice[number -
                    // 1] reflects the quantity chosen by then.
                    SelectCouponActivity.start(
                            fragment as Context,fragment.sellPrice[fragment.number - 1],
                            fragment.couponId
                    )
                }
            }
        } else {
            fragment.run {
                tv_coupon_num.text = "暂无可用优惠券"
                tv_coupon_num.setTextColor(Color.parseColor("#bdbdbd"))
                fragment.iv_coupon_more.visibility = View.INVISIBLE
            }
        }
    }
}
