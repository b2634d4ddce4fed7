/*
 * Opens ArtworkDetailActivity on click, but only when the captured artwork has a non-null pics
 * list; otherwise the click does nothing.
 */
package com.dw.artree.ui.community.artworkreviewdetail

import android.view.View
import com.dw.artree.model.ArtworkReviewDetail

class ArtworkPicsClickListener(private val artwork: ArtworkReviewDetail,
                               private val fragment: ArtworkReviewDetailFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        if (artwork.pics != null) {
            // The id comes from the presenter's detail, not from artwork.id, so detail must
            // already be set or the !! throws.
            ArtworkDetailActivity.start(fragment.requireContext(), fragment.presenter.detail!!.id)
        }
    }
}
