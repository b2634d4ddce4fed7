/*
 * Passes the stored artwork's id to the fragment presenter's artworkChat call on every click; the
 * clicked view itself is ignored.
 */
package com.dw.artree.ui.community.artworkreviewdetail

import android.view.View
import com.dw.artree.model.ArtworkReviewDetail

class ArtworkChatClickListener(private val artwork: ArtworkReviewDetail,
                               private val fragment: ArtworkReviewDetailFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.presenter.artworkChat(artwork.id)
    }
}
