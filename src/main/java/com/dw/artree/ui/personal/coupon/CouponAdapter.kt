/*
 * Binds each CouponBean into one item_my_coupon row of a BaseQuickAdapter list. convert first
 * fills price, threshold, name, expiry and scope from the coupon's rule according to its mode. It
 * then shows where the coupon came from when a friend sent it to the logged-in user. Finally it
 * styles the action button, gift icon, price colour and description/scope visibility according to
 * coupon_type. The owning screen sets coupon_type and couponId through setCompanionType and setId,
 * and these values only affect rows bound after they are set. The private helpers each turn a flag
 * or a small code into one visual property.
 */
package com.dw.artree.ui.personal.coupon

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.model.CouponBean
import com.dw.utils.StrUtils

class CouponAdapter(data: List<CouponBean> = emptyList()) :
    BaseQuickAdapter<CouponBean, BaseViewHolder>(R.layout.item_my_coupon, data) {

    /**
     * Stays empty until setCompanionType is called. While it is empty, no styling branch in
     * convert matches, so only the rule fields are filled.
     */
    private var coupon_type = ""
    /**
     * Id of the coupon chosen in the selection list; 0 means that nothing is chosen.
     */
    var couponId = 0L

    /**
     * Empty strings are ignored, so an empty argument never clears a type that was set earlier.
     */
    fun setCompanionType(type: String) {
        if (type.isNotEmpty())
            coupon_type = type
    }

    /**
     * Zero is ignored, so this method cannot reset the selection; couponId itself is public.
     */
    fun setId(id: Long) {
        if (id != 0L) {
            this.couponId = id
        }
    }

    override fun convert(helper: BaseViewHolder, item: CouponBean) {
        // Registers the action button so that the adapter's child-click listener receives its
        // taps.
        helper.addOnClickListener(R.id.tv_coupon_action)
        val llFromInfo = helper.getView<LinearLayout>(R.id.ll_from_info)
        val ivIconGift = helper.getView<ImageView>(R.id.iv_icon_gift)
        val tvFromFriends = helper.getView<TextView>(R.id.tv_from_friends)
        val tvFromTime = helper.getView<TextView>(R.id.tv_from_time)
        val tvPrice = helper.getView<TextView>(R.id.tv_price)
        val tvUsed = helper.getView<TextView>(R.id.tv_used_price)
        val tvCouponName = helper.getView<TextView>(R.id.tv_coupon_name)
        val tvDate = helper.getView<TextView>(R.id.tv_date)
        val tvCouponDesc = helper.getView<TextView>(R.id.tv_coupon_dicount)
        val tvScope = helper.getView<TextView>(R.id.tv_scope)
        val couponActionText = helper.getView<TextView>(R.id.tv_coupon_action)

        // Only the FULL and VOUCHER mode names fill the rule fields; any other mode name writes
        // none of them.
        when (item.rule.mode.name) {
            "FULL" -> {
                // For example, a reducePrice of 20 and a maxPrice of 100 give "¥ 20" and "满100使用".
                tvPrice.text = "¥ " + item.rule.reducePrice
                tvUsed.text = "满" + item.rule.maxPrice + "使用"
                tvCouponName.text = item.rule.name
                tvDate.text = "有效期至 " + StrUtils.strParseDate(item.rule.endTime)
                tvScope.text = item.rule.fitScope
            }
            "VOUCHER" -> {
                tvPrice.text = "¥ " + item.rule.reducePrice
                // A voucher has no spending threshold, so the threshold line is blanked.
                tvUsed.text = ""
                tvCouponName.text = item.rule.name
                // Unless both the begin time and the end time are present, only the bare label is
                // shown instead of a formatted end date.
                if (item.rule.beginTime == null || item.rule.endTime == null) {
                    tvDate.text = "有效期"
                } else {
                    tvDate.text = "有效期至 " + StrUtils.strParseDate(item.rule.endTime)
                }
                tvScope.text = item.rule.fitScope
            }
        }
        // The origin row is shown only when the coupon was sent to the logged-in user, whose id
        // comes from Prefs. In that case user must be non-null, because !! throws otherwise.
        llFromInfo.visibility = View.GONE
        if (item.toUserId != null) {
            val toUserId = item.toUserId
            val userId = Prefs.userId
            // The local copy lets the null check and the comparison use the same value.
            if (toUserId != null && toUserId == userId) {
                llFromInfo.visibility = View.VISIBLE
                tvFromFriends.text = "来自好友${item.user!!.nickname}赠送"
                tvFromTime.text = StrUtils.strParseDate(item.receiveTime)
            }
        } else {
            llFromInfo.visibility = View.GONE
        }
        when {
            // Each list type picks the icon, button background, price colour and detail/scope
            // visibility. Used, given and expired rows all get the same greyed, disabled style.
            coupon_type == CouponListFragment.COUPON_USABLE -> {
                setGift(ivIconGift,true)
                setAction(couponActionText,0)
                setSelectColor(tvPrice,true)
                setDetail_scope(tvCouponDesc,tvScope,true,false)
                // Adds one more view id to the child-click registrations for usable rows.
                helper.addOnClickListener(R.id.rl_select)
                couponActionText.text = "立即使用"
                // A GIFT-type coupon that was not received from a friend can be passed on, so its
                // button offers gifting instead of use.
                if (item.toUserId == null && item.rule.type.label == "GIFT") {
                    couponActionText.text = "赠送好友"
                }
            }
            coupon_type == CouponListFragment.COUPON_USED -> {
                couponActionText.text = "已使用"
                setGift(ivIconGift,false)
                setAction(couponActionText,1)
                setSelectColor(tvPrice,false)
                setDetail_scope(tvCouponDesc,tvScope,true,true)

            }
            coupon_type == CouponListFragment.COUPON_GIVEN -> {
                couponActionText.text = "已赠送"
                setGift(ivIconGift,false)
                setAction(couponActionText,1)
                setSelectColor(tvPrice,false)
                setDetail_scope(tvCouponDesc,tvScope,true,true)
            }
            coupon_type == CouponListFragment.COUPON_EXPIRED -> {
                couponActionText.text = "已过期"
                setGift(ivIconGift,false)
                setAction(couponActionText,1)
                setSelectColor(tvPrice,false)
                setDetail_scope(tvCouponDesc,tvScope,true,true)
            }
            coupon_type == SelectListFragment.COUPON_SELECT_USABLE -> {
                setGift(ivIconGift,true)
                setSelectColor(tvPrice,true)
                setDetail_scope(tvCouponDesc,tvScope,false,false)
                // Only the row whose id equals couponId gets the "已选择" text, the selected
                // background and the highlight text colour.
                if (couponId != 0L && couponId == item.id) {
                    couponActionText.text = "已选择"
                    setAction(couponActionText,2)
                    setSelectColor(couponActionText,true)
                } else {
                    couponActionText.text = "立即使用"
                    setAction(couponActionText,0)
                }
                llFromInfo.visibility = View.GONE
            }
            coupon_type == SelectListFragment.COUPON_SELECT_EXPIRED -> {
                llFromInfo.visibility = View.GONE
                // Expired coupons in the selection list hide their action button entirely.
                couponActionText.visibility = View.GONE
                setGift(ivIconGift,false)
                setAction(couponActionText,1)
                setSelectColor(tvPrice,false)
                setDetail_scope(tvCouponDesc,tvScope,false,false)
            }
        }
    }

    /**
     * True shows the active gift icon; false shows the inactive one.
     */
    private fun setGift(image:ImageView,flag:Boolean){
        if (flag){
            image.setImageResource(R.mipmap.icon_gift_ok)
        }else{
            image.setImageResource(R.mipmap.icon_gift_no)
        }
    }

    /**
     * Code 0 sets the red background, 1 disables the view and makes it grey, and 2 sets the
     * selected-red background. Only code 1 changes isEnabled.
     */
    private fun setAction(text:TextView,type:Int){
        when (type) {
            0 ->
                text.background = mContext.resources.getDrawable(R.drawable.bg_red_15dp)
            1 ->{
                text.isEnabled = false
                text.background = mContext.resources.getDrawable(R.drawable.bg_gray_15dp)
            }
            2 ->
                text.background = mContext.resources.getDrawable(R.drawable.bg_select_red_15dp)
        }
    }

    /**
     * If detail_scope is true, both views are hidden. Otherwise nodetail picks one view: true
     * shows the description only, and false shows the scope only. For example, the usable list
     * passes (true, false), so the description is visible and the scope is hidden.
     */
    private fun setDetail_scope(detail:TextView,scope:TextView, nodetail:Boolean,detail_scope:Boolean){
        if (detail_scope){
            detail.visibility = View.GONE
            scope.visibility = View.GONE
        }else{
            if (nodetail){
                detail.visibility = View.VISIBLE
                scope.visibility = View.GONE
            }else{
                detail.visibility = View.GONE
                scope.visibility = View.VISIBLE
            }
        }
    }

    /**
     * True applies the highlight colour and false the neutral dark tone. It is used for both price
     * text and the selected action text.
     */
    private fun setSelectColor(text:TextView,flag:Boolean){
        if (flag){
            text.setTextColor(Color.parseColor("#fe2f55"))
        }else{
            text.setTextColor(Color.parseColor("#363636"))
        }
    }

}
