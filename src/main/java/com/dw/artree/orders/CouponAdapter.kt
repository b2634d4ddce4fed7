/*
 * Lists the coupons the user can choose from, each with its reduction amount, rule name, validity
 * dates and a checked or unchecked icon. A tap on a row's frame is reported as a child click. The
 * host then calls setItem, which keeps at most one coupon checked and redraws the list.
 */
package com.dw.artree.orders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.DateUtils
import com.dw.artree.R
import com.dw.artree.model.CouponModel
import com.dw.utils.BigDecimalUtils

class CouponAdapter(nameLabels: List<CouponModel> = emptyList()) :
        BaseQuickAdapter<CouponModel, BaseViewHolder>(R.layout.item_order_coupon_layout, nameLabels) {

    // Keeps at most one coupon checked: clears all, then restores the given item's state at position
    fun setItem(item: CouponModel, position: Int) {
        // The state is read before clearing, because item is normally data[position] and clearing
        // would lose it. Example: with position 2 checked, all rows are cleared and only row 2 is
        // set back to checked.
        val boolean = item.isChecked
        data.forEach { it.isChecked = false }
        data[position].isChecked = boolean
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder?, item: CouponModel?) {
        if (helper != null && item != null) {
            // Row taps come through rl_frame as child clicks, which is where the host toggles
            // isChecked before calling setItem.
            helper.addOnClickListener(R.id.rl_frame)
            (helper.getView<View>(R.id.tv_coupon_m) as TextView).text = "¥ " + BigDecimalUtils.getDoubleString(item.rule?.reducePrice?.toDouble()!!)
            (helper.getView<View>(R.id.tv_rule) as TextView).text = item.rule!!.name
            // rule must be non-null, and the dates are shown as "有效期 " + begin + "-" + end through
            // DateUtils.getDate2.
            item.rule!!.run {
                (helper.getView<View>(R.id.tv_date) as TextView).text = "有效期 " +
                        DateUtils.getDate2(beginTime) + "-" + DateUtils.getDate2(endTime)
            }
            // The icon always follows isChecked, so setItem's notifyDataSetChanged redraws every
            // row's icon.
            if (item.isChecked) {
                helper.getView<ImageView>(R.id.img_status).setImageResource(R.mipmap.icon_coupon_checked)
            } else {
                helper.getView<ImageView>(R.id.img_status).setImageResource(R.mipmap.icon_coupon_unchecked)
            }


        }
    }
}
