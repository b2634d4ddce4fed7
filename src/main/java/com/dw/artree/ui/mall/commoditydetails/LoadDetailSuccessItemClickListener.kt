/*
 * Handles child-view taps in the details list. Every tap stores its row as the adapter's selected
 * item, and a tap on all_evaluation also opens CommodityAllCommentActivity for the activity's
 * argId.
 */
package com.dw.artree.ui.mall.commoditydetails

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.model.MallDetailsData

internal class LoadDetailSuccessItemClickListener(private val detailsAdapter: CommodityDetailsAdapter,
                                         private val activity: CommodityDetailsActivity) : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
        // The cast throws ClassCastException if the tapped row is not a MallDetailsData.
        detailsAdapter.selectedMallDetailsData = adapter.data[i] as MallDetailsData
        // 全部评价
        if (view.id == R.id.all_evaluation) {
            CommodityAllCommentActivity.start(activity, activity.argId);
        }
    }
}
