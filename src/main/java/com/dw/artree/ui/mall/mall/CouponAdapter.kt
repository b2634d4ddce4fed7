/*
 * Binds one coupon row for the mall's coupon lists: a status string set on the adapter picks the
 * row background and whether the use button shows, and the coupon rule's mode name picks how the
 * price, threshold, name and validity dates are written. The status is the same for every row, so
 * the owning screen sets it once before binding starts. The use button is registered as a child
 * click, so the owner's child-click listener gets the tap and records the chosen coupon in
 * selectedMyCouponModel.
 */
package com.dw.artree.ui.mall.mall

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.model.MyCouponModel
import com.dw.utils.StrUtils

/**
 * Starts with an empty list by default, and every row inflates item_coupon_layout.
 */
class CouponAdapter(data: List<MyCouponModel> = emptyList()) : BaseQuickAdapter<MyCouponModel, BaseViewHolder>(R.layout.item_coupon_layout, data) {

    /**
     * Set from outside when a row's button is tapped, and not read anywhere in this adapter.
     */
    var selectedMyCouponModel: MyCouponModel? = null
    var couponStatus:String = ""

    /**
     * Must be called before rows bind, since convert reads couponStatus for every row; any value
     * other than the three below leaves the background and button unchanged.
     */
    fun couponStatus(couponStatus:String){
        this.couponStatus = couponStatus
    }

    override fun convert(helper: BaseViewHolder, item: MyCouponModel?) {
        // Routes taps on the use button to the owner's OnItemChildClickListener rather than to a
        // plain view listener.
        helper.addOnClickListener(R.id.immediate_use_btn)
        val itemLayout = helper.getView<RelativeLayout>(R.id.item_layout)
        val price = helper.getView<TextView>(R.id.tv_price)
        val availableNum = helper.getView<TextView>(R.id.tv_available_num)
        val availableCommodity = helper.getView<TextView>(R.id.tv_available_commodity)
        val effectiveTime = helper.getView<TextView>(R.id.tv_effective_time)
        val immediateUseBtn = helper.getView<RelativeLayout>(R.id.immediate_use_btn)

        when(couponStatus){

            "ENABLE" -> {
                itemLayout.setBackgroundResource(R.drawable.unused_volume_bg)
            }
            "USED" -> {
                // 隐藏按钮
                immediateUseBtn.visibility = View.INVISIBLE
                itemLayout.setBackgroundResource(R.drawable.already_used)
            }
            "EXPIRED" -> {
                // 隐藏按钮
                immediateUseBtn.visibility = View.INVISIBLE
                itemLayout.setBackgroundResource(R.drawable.img_failure)
            }
        }

        // If the item, its rule or its mode is null, or the name matches neither branch, no text
        // is set, so the !! calls below only run on a non-null item.
        when(item?.rule?.mode?.name){
            "VOUCHER" -> {
                // For example, a reducePrice of 10 shows as "¥ 10".
                price.text = "¥ "+item!!.rule.reducePrice
                availableNum.text = ""
                availableCommodity.text = item!!.rule.name
                // Only VOUCHER guards against missing dates, falling back to the bare label; FULL
                // formats both dates without a check.
                if (item!!.rule.beginTime != null && item!!.rule.endTime != null){
                    effectiveTime.text = "有效期"+StrUtils.strParseDate(item!!.rule.beginTime)+"-"+StrUtils.strParseDate(item!!.rule.endTime)
                }else{
                    effectiveTime.text = "有效期"
                }
            }
            "FULL" -> {
                price.text = "¥ "+item!!.rule.reducePrice
                // For example, a maxPrice of 100 shows as "满100使用".
                availableNum.text = "满"+item!!.rule.maxPrice+"使用"
                availableCommodity.text = item!!.rule.name
                effectiveTime.text = "有效期"+StrUtils.strParseDate(item!!.rule.beginTime)+"-"+StrUtils.strParseDate(item!!.rule.endTime)
            }
        }
    }

}
