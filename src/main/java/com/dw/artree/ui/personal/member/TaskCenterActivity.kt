/*
 * Screen that hosts TaskCenterFragment under the status bar helper's dark mode; start() opens it
 * from anywhere via ActivityUtils.
 */
package com.dw.artree.ui.personal.member

import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class TaskCenterActivity : BaseFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarDarkMode(this)
        // The fragment is added only on a fresh launch, since after recreation the restored one
        // would otherwise be duplicated.
        savedInstanceState?.let {
            // fragments are restored by the system
        } ?: run {
            addFirstFragment(this, contextViewId, TaskCenterFragment())
        }

    }

    companion object {
        fun start() {
            ActivityUtils.startActivity(TaskCenterActivity::class.java)

        }

    }

    /**
     * The container the first fragment is placed into.
     */
    override fun getContextViewId(): Int {
        return R.id.main

    }
}
