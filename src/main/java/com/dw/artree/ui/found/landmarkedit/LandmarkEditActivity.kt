/*
 * Hosts the landmark editing flow. start packs the city, the adding and exhibition flags, the ids
 * and the landmark name into intent extras, and onCreate shows LandmarkSelectLocationFragment as
 * the first fragment in the R.id.main container.
 */
package com.dw.artree.ui.found.landmarkedit

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.blankj.utilcode.util.ActivityUtils
import com.dw.artree.addFirstFragment
import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class LandmarkEditActivity : BaseFragmentActivity() {
    companion object {
        fun start(
            context: Context, cityId: Long, isAdding: Boolean, isExhibition: Boolean,
            id: Long, landmarkId: Long?, landmarkName: String?
        ) {
            val intent = Intent(context, LandmarkEditActivity::class.java)
            intent.putExtra(ARG_CITY_ID, cityId)
            intent.putExtra(ARG_IS_ADDING, isAdding)
            intent.putExtra(ARG_IS_EXHIBITION, isExhibition)
            intent.putExtra(ARG_ID, id)
            // landmarkId and landmarkName may be null, so code reading these extras must allow for
            // them being absent.
            intent.putExtra(ARG_LANDMARK_ID, landmarkId)
            intent.putExtra(ARG_LANDMARK_NAME, landmarkName)
            // context is used only to build the intent; the launch itself goes through
            // ActivityUtils.
            ActivityUtils.startActivity(intent)
        }

        const val ARG_CITY_ID = "cityId"
        const val ARG_ID = "id"
        const val ARG_LANDMARK_ID = "landmarkId"
        const val ARG_LANDMARK_NAME = "landmarkName"
        const val ARG_IS_ADDING = "is_adding"
        const val ARG_IS_EXHIBITION = "is_exhibition"
    }

    override fun getContextViewId(): Int = R.id.main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // The first fragment is added only on a fresh start, because on recreation the fragment
        // manager restores the old one and adding again would stack a second copy.
        if (savedInstanceState == null) {
            addFirstFragment(contextViewId, LandmarkSelectLocationFragment())
        }
    }
}
