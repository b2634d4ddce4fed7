/*
 * Hosts ReportFragment and passes the launching intent's id and type extras on as its arguments,
 * with the status bar set to light mode.
 */
package com.dw.artree.ui.common

import android.os.Bundle
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class ReportActivity : BaseFragmentActivity() {

    override fun getContextViewId(): Int = R.id.main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // Adds the fragment only on a fresh start, because after recreation the fragment manager
        // restores it and adding it again would stack a duplicate.
        if (null == savedInstanceState) {
            addFirstFragment(
                contextViewId,
                ReportFragment().apply {
                    arguments = Bundle().apply {
                        putLong("id", intent.getLongExtra("id", -1))
                        putInt("type", intent.getIntExtra("type", ReportFragment.TYPE_TOPIC))
                    }
                }
            )
        }
    }

}
