/*
 * Renders coupon rows. A coupon's received and sold-out flags choose the card background and
 * whether the use button shows. Its mode decides how the price, spend threshold, name and validity
 * period are written. Taps on the button go to the item-child click listener, not the row click.
 */
package com.dw.artree.ui.mall.commoditydetails

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.model.Coupon
import com.dw.utils.StrUtils

class SelectCouponAdapter(data: List<Coupon> = emptyList()) :
        BaseQuickAdapter<Coupon, BaseViewHolder>(R.layout.item_coupon_layout, data) {

    /**
     * 选中的优惠券
     */
    var selectedCoupon: Coupon? = null

    override fun convert(helper: BaseViewHolder, item: Coupon) {
        // Registered on every bind so that taps on the button reach the item-child click listener.
        helper.addOnClickListener(R.id.immediate_use_btn)

        // Checks run in order: received coupons get the received background whether or not they
        // are sold out, and a sold-out coupon that is not received gets the finished background.
        // For example, isReceived=false with noMore=true falls to the second branch, and all three
        // branches hide the button.
        if (item.isReceived && item.noMore) {
            helper.getView<RelativeLayout>(R.id.item_layout).setBackgroundResource(R.drawable.coupon_have_received)
            helper.getView<RelativeLayout>(R.id.immediate_use_btn).visibility = View.INVISIBLE
        } else if (item.noMore) {
            helper.getView<RelativeLayout>(R.id.item_layout).setBackgroundResource(R.drawable.coupon_finish_receiving)
            helper.getView<RelativeLayout>(R.id.immediate_use_btn).visibility = View.INVISIBLE
        } else if (item.isReceived) {
            helper.getView<RelativeLayout>(R.id.item_layout).setBackgroundResource(R.drawable.coupon_have_received)
            helper.getView<RelativeLayout>(R.id.immediate_use_btn).visibility = View.INVISIBLE
        } else {
            // This branch makes the button visible again, since a recycled row may have hidden it
            // earlier.
            helper.getView<RelativeLayout>(R.id.item_layout).setBackgroundResource(R.drawable.unused_volume_bg)
            helper.getView<RelativeLayout>(R.id.immediate_use_btn).visibility = View.VISIBLE
            // Only this branch sets the button label; the branches that hide the button leave the
            // label as it was.
            helper.getView<TextView>(R.id.tv_coupon).text = "立即领取"
        }

        val price = helper.getView<TextView>(R.id.tv_price)
        val availableNum = helper.getView<TextView>(R.id.tv_available_num)
        val availableCommodity = helper.getView<TextView>(R.id.tv_available_commodity)
        val effectiveTime = helper.getView<TextView>(R.id.tv_effective_time)

        // Matches on the enum constant's name. A mode other than FULL or VOUCHER leaves these four
        // text views untouched.
        when (item.mode.name) {
            "FULL" -> {
                price.text = "¥ ${item.reducePrice}"
                // FULL reads as a spend threshold: reducePrice 10 with maxPrice 100 shows "¥ 10"
                // and a line saying it applies from 100.
                availableNum.text = "满${item.maxPrice}使用"
                availableCommodity.text = item.name
                // The period joins the begin and end times, each formatted by
                // StrUtils.strParseDate, with a hyphen between them.
                effectiveTime.text = "有效期${StrUtils.strParseDate(item.beginTime)}-${StrUtils.strParseDate(item.endTime)}"
            }
            "VOUCHER" -> {
                price.text = "¥ ${item.reducePrice}"
                // VOUCHER has no threshold, so the threshold line is blanked.
                availableNum.text = ""
                availableCommodity.text = item.name
                effectiveTime.text = "有效期${StrUtils.strParseDate(item.beginTime)}-${StrUtils.strParseDate(item.endTime)}"
            }
        }
    }
}
