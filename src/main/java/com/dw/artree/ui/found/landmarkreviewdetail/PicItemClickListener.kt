package com.dw.artree.ui.found.landmarkreviewdetail

import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.model.ExhibitionReviewDetail
import com.dw.artree.ui.common.photoview.PhotoViewActivity

/**
 * Opens the photo viewer at the tapped position with every picture's path and size. For example,
 * tapping the third thumbnail starts at index 2, so positions must match detail.pics order.
 */
internal class PicItemClickListener(
        private val recyclerView: RecyclerView,
        private val detail: ExhibitionReviewDetail
) : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // With an empty pics list the tap does nothing.
        if (detail.pics.isNotEmpty()) {
            PhotoViewActivity.start(
                    recyclerView.context,
                    position,
                    detail.pics.map { pic -> pic.filePath!! },
                    detail.pics.map { it.fileSize!! }
            )
        }
    }
}
