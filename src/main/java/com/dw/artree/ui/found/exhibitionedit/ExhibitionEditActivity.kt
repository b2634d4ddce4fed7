/*
 * Hosts the exhibition editing screen. start packs the city, mode flags, record id and optional
 * landmark and POI into intent extras under the companion keys, then launches the activity.
 * onCreate applies a light status bar and places ExhibitionEditFragement in the container returned
 * by getContextViewId.
 */
package com.dw.artree.ui.found.exhibitionedit

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.baidu.mapapi.search.core.PoiInfo
import com.blankj.utilcode.util.ActivityUtils
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class ExhibitionEditActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // Add the fragment only on a fresh launch; after recreation the fragment manager restores
        // the existing one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            addFirstFragment(getContextViewId(), ExhibitionEditFragement())
        }
    }

    override fun getContextViewId(): Int = R.id.main

    companion object {
        const val ARG_CITY_ID = "cityId"
        const val ARG_IS_ADDING = "is_adding"
        const val ARG_IS_EXHIBITION = "is_exhibition"
        const val ARG_ID = "id"
        const val ARG_LANDMARK_ID = "landmarkId"
        const val ARG_LANDMARK_NAME = "landmarkName"
        const val ARG_PINIT_INFO = "pointInfo"

        /**
         * 打开展览，展品集编辑页面
         */
        fun start(context: Context, cityId: Long, isAdding: Boolean, isExhibition: Boolean, id: Long, landmarkId: Long?, landmarkName: String?, pointInfo: PoiInfo?) {
            // The context is used only to build the intent, since the launch itself goes through
            // ActivityUtils.
            val intent = Intent(context, ExhibitionEditActivity::class.java)
            intent.putExtra(ARG_CITY_ID, cityId)
            intent.putExtra(ARG_IS_ADDING, isAdding)
            intent.putExtra(ARG_IS_EXHIBITION, isExhibition)
            intent.putExtra(ARG_ID, id)
            intent.putExtra(ARG_LANDMARK_ID, landmarkId)
            intent.putExtra(ARG_LANDMARK_NAME, landmarkName)
            intent.putExtra(ARG_PINIT_INFO, pointInfo)
            ActivityUtils.startActivity(intent)
        }
    }
}
