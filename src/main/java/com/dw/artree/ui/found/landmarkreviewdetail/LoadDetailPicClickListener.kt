package com.dw.artree.ui.found.landmarkreviewdetail

import android.view.View
import com.dw.artree.model.ExhibitionReviewDetail
import com.dw.artree.ui.common.photoview.PhotoViewActivity

internal class LoadDetailPicClickListener(
        private val detail: ExhibitionReviewDetail,
        private val fragment: LandmarkReviewDetailFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Opens the viewer at index 0 with path and size lists built from the same pics, so they
        // stay index-aligned. A null pics does nothing.
        detail.pics?.let {
            PhotoViewActivity.start(
                    fragment.context!!,
                    0,
                    it.map { pic -> pic.filePath!! },
                    it.map { pic -> pic.fileSize!! })
        }
    }
}
