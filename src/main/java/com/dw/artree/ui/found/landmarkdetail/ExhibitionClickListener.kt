package com.dw.artree.ui.found.landmarkdetail

import android.view.View
import com.dw.artree.model.Exhibition

/**
 * Opens the detail screen for the exhibition captured at construction.
 */
internal class ExhibitionClickListener(private val exh: Exhibition,
                                               private val fragment: NewLandmarkDetailFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.openExhibitionDetailUI(exh.id)
    }

}
