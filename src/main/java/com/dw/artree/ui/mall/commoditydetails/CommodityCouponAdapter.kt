/*
 * Binds Coupon items to item_commodity_coupon rows and shows only each coupon's name in coupon_tv,
 * while the base adapter handles holders and recycling.
 */
package com.dw.artree.ui.mall.commoditydetails

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.model.Coupon

class CommodityCouponAdapter(data: List<Coupon>)
    : BaseQuickAdapter<Coupon, BaseViewHolder>(R.layout.item_commodity_coupon, data) {
    override fun convert(helper: BaseViewHolder, item: Coupon) {
        val couponTV = helper.getView<TextView>(R.id.coupon_tv)
        couponTV.text = item.name
    }
}
