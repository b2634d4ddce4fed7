/*
 * Hosts StarForceListFragment in the R.id.main container. The fragment is added only when
 * savedInstanceState is null, because after recreation the fragment manager restores the existing
 * one, and adding another would stack a duplicate. start launches the screen with no extras.
 */
package com.dw.artree.ui.personal.member

import android.os.Bundle

import com.blankj.utilcode.util.ActivityUtils
import com.dw.artree.addFirstFragment
import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class StarForceListActivity : BaseFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        if (savedInstanceState === null) {
            addFirstFragment(contextViewId, StarForceListFragment())
        }
    }

    override fun getContextViewId(): Int {
        return R.id.main
    }

    companion object {

        fun start() {
            ActivityUtils.startActivity(StarForceListActivity::class.java)
        }
    }
}
