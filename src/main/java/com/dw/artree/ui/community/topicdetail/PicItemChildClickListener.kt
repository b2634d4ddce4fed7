/*
 * Opens the photo viewer when a picture cell in the topic's picture list is tapped, starting at
 * the tapped cell.
 */
package com.dw.artree.ui.community.topicdetail

import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.model.TopicDetail
import com.dw.artree.ui.common.photoview.PhotoViewActivity

internal class PicItemChildClickListener(
        private val recyclerView: RecyclerView,
        private val detail: TopicDetail,
        private val fragment: TopicDetailFragment
) :
        BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(
            adapter: BaseQuickAdapter<Any, BaseViewHolder>,
            view: View,
            position: Int
    ) {
        // 点击图片
        if (detail.pics.isNotEmpty()) {
            // The adapter position becomes the start index, so it must follow the order of
            // detail.pics. Paths and sizes are mapped from the same list and stay aligned; for
            // example, position 2 shows the third picture.
            PhotoViewActivity.start(
                    recyclerView.context, position,
                    detail.pics.map { it.filePath!! }.toList(),
                    detail.pics.map { it.fileSize!! }.toList())
        }
    }
}
