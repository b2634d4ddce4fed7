/*
 * Hosts the collected-topics screen: it switches the status bar to light mode and places the list
 * fragment in the root container.
 */
package com.dw.artree.ui.personal.collections.topics

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class MyTrendActivity : BaseFragmentActivity() {
    override fun getContextViewId(): Int {
        return R.id.root_id
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // Adds the fragment only on a fresh start, because after recreation the restored fragment
        // is already present.
        if (savedInstanceState == null) {
            addFirstFragment(this, getContextViewId(), MyCollectTopFragment())
        }
    }

    companion object {
        /**
         * Opens this screen from any context.
         */
        fun start(context: Context) {
            val intent = Intent(context, MyTrendActivity::class.java)
            context.startActivity(intent)
        }
    }
}
