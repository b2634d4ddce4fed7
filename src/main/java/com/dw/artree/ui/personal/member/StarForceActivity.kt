/*
 * Opens the star-force screen. StarForceFragment is placed in the view with id main, and the
 * status bar is set to light mode. The companion start() launches the activity without needing a
 * Context.
 */
package com.dw.artree.ui.personal.member

import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class StarForceActivity : BaseFragmentActivity() {
    companion object {

        fun start(){
            ActivityUtils.startActivity(StarForceActivity::class.java)

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // Adds the fragment only on a fresh start; after recreation the fragment manager restores
        // it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            addFirstFragment(this, contextViewId, StarForceFragment())
        }

    }

    /**
     * Container id that addFirstFragment uses above.
     */
    override fun getContextViewId(): Int {
        return R.id.main
    }
}
