/*
 * Hosts a CategoryFragment set up for the leisure exhibition category under a light status bar.
 * start() launches it from anywhere through ActivityUtils.
 */
package com.dw.artree.ui.found

import android.os.Bundle

import com.blankj.utilcode.util.ActivityUtils
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class LeisureExhibitionActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // Category id 9 and type LeisureExhibition; the other fields are left empty or zero.
        val loadCategoryDataModel = LoadCategoryDataModel("", 0, 9L, false, "", "", 0, "LeisureExhibition")
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            addFirstFragment(this, contextViewId, CategoryFragment.newInstance(loadCategoryDataModel))
        }
    }

    override fun getContextViewId(): Int {
        return R.id.main
    }

    companion object {

        fun start() {
            ActivityUtils.startActivity(LeisureExhibitionActivity::class.java)
        }
    }
}
