/*
 * Hosts the growth value screen. It sets a light status bar and places a GrowthValueFragment into
 * the main container on first creation, and the companion's start opens the activity.
 */
package com.dw.artree.ui.personal.member

import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class GrowthValueActivity : BaseFragmentActivity() {

    override fun getContextViewId(): Int = R.id.main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // Skipped when saved state is being restored, because the fragment manager brings back the
        // existing fragment.
        if (savedInstanceState == null) addFirstFragment(getContextViewId(), GrowthValueFragment())
    }

    companion object {
        fun start() = ActivityUtils.startActivity(GrowthValueActivity::class.java)
    }
}
