/*
 * Hosts the my-publish screen: start() launches this activity, and onCreate turns on light
 * status-bar mode and places a MyPublishFragment into the R.id.main container.
 */
package com.dw.artree.ui.personal.mypublish

import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class MyPublishActivity : BaseFragmentActivity() {

    override fun getContextViewId(): Int {
        return R.id.main
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // Only on a fresh launch, because after recreation the fragment manager restores the
        // earlier fragment and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            addFirstFragment(this, contextViewId, MyPublishFragment())
        }
    }

    companion object {

        fun start() {
            ActivityUtils.startActivity(MyPublishActivity::class.java)
        }
    }

}
