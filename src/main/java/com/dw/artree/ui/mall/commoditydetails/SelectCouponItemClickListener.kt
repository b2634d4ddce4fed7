/*
 * Handles child taps in the coupon list. Each tap stores its row as selectCouponAdapter's
 * selectedCoupon, and an immediate_use_btn tap asks the activity's presenter to receive that
 * coupon, passing along the activity's details adapter.
 */
package com.dw.artree.ui.mall.commoditydetails

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.model.Coupon

internal class SelectCouponItemClickListener(private val selectCouponAdapter: SelectCouponAdapter,
                                    private val activity: CommodityDetailsActivity,
                                    private val capturedAdapter: SelectCouponAdapter) : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
        selectCouponAdapter.selectedCoupon = adapter.data[i] as Coupon
        if (view.id == R.id.immediate_use_btn) {
            // selectedCoupon was assigned just above, so the !! reads that same coupon.
            activity.presenter.receiveCoupons(selectCouponAdapter.selectedCoupon!!.id, activity.commodityDetailsAdapter);
        }
    }
}
