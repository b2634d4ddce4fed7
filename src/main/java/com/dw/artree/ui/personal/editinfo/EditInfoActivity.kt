/*
 * Hosts the profile editing screen in the R.id.main container. On first creation it sets a light
 * status bar and adds EditInfoFragment. On each touch-down it hides the soft keyboard when
 * CommonUtils.isShouldHideInput approves it for the focused view.
 */
package com.dw.artree.ui.personal.editinfo

import android.os.Bundle
import android.view.MotionEvent

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.common.CommonUtils
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class EditInfoActivity : BaseFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // This runs only on a fresh start, because after recreation the fragment manager restores
        // the existing fragment and a second add would stack a duplicate.
        if (savedInstanceState == null) {
            addFirstFragment(this, getContextViewId(), EditInfoFragment())
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (v != null && CommonUtils.isShouldHideInput(v, ev)) {
                KeyboardUtils.hideSoftInput(this)
            }
        }
        // The event is always passed on, so the touch still reaches its target after the keyboard
        // hides.
        return super.dispatchTouchEvent(ev)
    }

    override fun getContextViewId(): Int {
        return R.id.main
    }

    companion object {

        fun start() {
            ActivityUtils.startActivity(EditInfoActivity::class.java)
        }
    }
}
