/*
 * Opens the review's pictures in PhotoViewActivity, always starting at the first one. Nothing
 * happens when pics is null, and each picture must have a file path and a size.
 */
package com.dw.artree.ui.community.exhibitionreviewdetail

import android.view.View
import com.dw.artree.model.ExhibitionReviewDetail
import com.dw.artree.ui.common.photoview.PhotoViewActivity

class DetailPicClickListener(private val detail: ExhibitionReviewDetail,
                             private val fragment: ExhibitionReviewDetailFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        detail.pics?.run {
            PhotoViewActivity.start(
                fragment.context!!, 0, map { it.filePath!! },
                map { it.fileSize!! })
        }
    }
}
