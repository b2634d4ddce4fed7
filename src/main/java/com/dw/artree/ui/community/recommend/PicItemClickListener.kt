/*
 * Opens the full-screen photo viewer for a recommend post's pictures when a picture item is
 * clicked, starting at the clicked index.
 */
package com.dw.artree.ui.community.recommend

import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dw.artree.model.HomeRecommend
import com.dw.artree.ui.common.photoview.PhotoViewActivity

class PicItemClickListener(private val recyclerView: RecyclerView, private val recommend: HomeRecommend,
                           private val adapter: RecommendAdapter, private val item: MultiItemEntity)
    : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, i: Int) {
        // A post with no pictures ignores the click.
        if (recommend.pics.isNotEmpty()) {
            // Paths and sizes go as two parallel lists in picture order. A picture missing either
            // one throws at the !!.
            PhotoViewActivity.start(recyclerView.context, i, recommend.pics.map { it.filePath!! }.toList(),recommend.pics.map { it.fileSize!! }.toList())
        }
    }

}
