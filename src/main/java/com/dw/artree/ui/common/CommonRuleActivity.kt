/*
 * Hosts CommonRuleFragment as the first fragment in the R.id.main container, with light status bar
 * icons.
 */
package com.dw.artree.ui.common

import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class CommonRuleActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //状态栏图标颜色改变
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // On recreation the fragment manager restores the existing fragment, so it is added only
        // on the first creation to avoid a duplicate.
        if (savedInstanceState == null) {
            addFirstFragment(this, contextViewId, CommonRuleFragment())
        }
    }

    override fun getContextViewId(): Int {
        return R.id.main
    }

    companion object {
        fun start(){
            // Starts with no extras, because the screen takes no arguments.
            ActivityUtils.startActivity(CommonRuleActivity::class.java)
        }
    }

}
