/*
 * Hosts the settings screens: start() launches this activity, and onCreate sets a light status bar
 * and adds ConfigFragment to the container that getContextViewId returns.
 */
package com.dw.artree.ui.personal.config

import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class ConfigActivity : BaseFragmentActivity() {
    companion object {
        fun start() {
            ActivityUtils.startActivity(ConfigActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        QMUIStatusBarHelper.setStatusBarLightMode(this)

        // Skipped on recreation, because the restored fragment manager already brings the fragment
        // back.
        if (savedInstanceState == null) {
            addFirstFragment(this, contextViewId, ConfigFragment())
        }
    }

    override fun getContextViewId(): Int {
        return R.id.main
    }
}
