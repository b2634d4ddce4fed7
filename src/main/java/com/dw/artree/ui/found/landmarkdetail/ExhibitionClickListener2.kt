package com.dw.artree.ui.found.landmarkdetail

import android.view.View
import com.dw.artree.model.Exhibition

/**
 * Behaves the same as ExhibitionClickListener, opening the captured exhibition's detail.
 */
internal class ExhibitionClickListener2(private val exh: Exhibition,
                                                private val fragment: NewLandmarkDetailFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.openExhibitionDetailUI(exh.id)
    }

}
