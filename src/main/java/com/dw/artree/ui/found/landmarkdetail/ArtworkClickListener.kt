package com.dw.artree.ui.found.landmarkdetail

import android.view.View
import com.dw.artree.model.Artwork

/**
 * Passes the id of the Artwork fixed at construction to the fragment's openArtworkDetailUI on each
 * click; the clicked view is ignored.
 */
internal class ArtworkClickListener(private val artwork: Artwork,
                                            private val fragment: NewLandmarkDetailFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.openArtworkDetailUI(artwork.id)
    }

}
