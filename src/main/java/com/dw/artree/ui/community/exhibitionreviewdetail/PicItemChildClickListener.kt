/*
 * Opens the review's pictures in PhotoViewActivity at the tapped position, passing paths and sizes
 * as two lists in the same order.
 */
package com.dw.artree.ui.community.exhibitionreviewdetail

import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.model.ExhibitionReviewDetail
import com.dw.artree.ui.common.photoview.PhotoViewActivity

class PicItemChildClickListener(private val recyclerView: RecyclerView,
                                private val detail: ExhibitionReviewDetail) : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
        // pics must not be null here, unlike in DetailPicClickListener; an empty list opens
        // nothing, and i is passed through unchanged as the start index.
        detail.pics!!.run {
            if (!isEmpty()) {
                PhotoViewActivity.start(
                    recyclerView.context, i, map { it.filePath!! },
                    map { it.fileSize!! })
            }
        }
    }
}
