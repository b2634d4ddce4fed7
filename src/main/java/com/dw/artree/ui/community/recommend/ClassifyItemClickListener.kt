/*
 * Handles taps on the container view of classify list items. The tapped HomePlates entry is read
 * from the adapter's data by its position. The entry named "全部" sets the fragment's platesFlag,
 * calls the fragment's editListData and then refreshes the classify adapter. Any other entry opens
 * the plate recommendation screen when its targetUrl is null or empty, and otherwise opens that
 * URL in a web page with the stored access token.
 */
package com.dw.artree.ui.community.recommend

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.cusview.CustomRecyclerView
import com.dw.artree.model.HomePlates
import com.dw.artree.ui.community.recommend.plate.HomeRecommendPlateActivity
import com.dw.artree.ui.webview.WebPageActivity

internal class ClassifyItemClickListener(
        private val classifyAdapter: RecommendClassifyAdapter,
        private val recyclerView: CustomRecyclerView,
        private val fragment: RecommendFragment) : BaseQuickAdapter.OnItemChildClickListener {

    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int) {
        // The adapter must be non-null and the item at position must be a HomePlates, or the cast
        // throws.
        val homePlates = adapter?.data?.get(position) as HomePlates
        if (view.id == R.id.container) {
            if ("全部" == homePlates.name) {
                fragment.platesFlag = true
                fragment.editListData()
                classifyAdapter.notifyDataSetChanged()
            } else {
                if (homePlates.targetUrl.isNullOrEmpty()) {
                    // 跳转板块推荐页
                    HomeRecommendPlateActivity.start(recyclerView.context, homePlates.id, homePlates.name, homePlates.tipText, homePlates.types)
                } else {
                    // 跳H5链接
                    WebPageActivity.start(recyclerView.context, homePlates.targetUrl, Prefs.accessToken)
                }
            }
        }

    }
}
