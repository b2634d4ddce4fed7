/*
 * Hosts MyDesignationFragment: start() launches it with no extras, and onCreate sets a dark status
 * bar before placing the fragment in R.id.main.
 */
package com.dw.artree.ui.personal.member

import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class MyDesignationActivity: BaseFragmentActivity() {

    companion object {
        fun start() {
            ActivityUtils.startActivity(MyDesignationActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarDarkMode(this)
        // On recreation the saved state already restores the fragment, so adding it again would
        // stack a duplicate.
        if (savedInstanceState == null) {
            addFirstFragment(this, contextViewId, MyDesignationFragment())
        }
    }

    override fun getContextViewId(): Int {
        return R.id.main
    }
}
