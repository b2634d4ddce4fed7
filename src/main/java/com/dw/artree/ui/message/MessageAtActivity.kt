/*
 * Hosts a single MessageAtFragment in the R.id.root_id container with a light status bar, and
 * start opens this screen from any Context.
 */
package com.dw.artree.ui.message

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class MessageAtActivity : BaseFragmentActivity() {
    override fun getContextViewId(): Int {
        return R.id.root_id
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // The fragment is added only on a fresh launch; after recreation the fragment manager
        // restores the existing one, so adding again would stack a duplicate.
        if (savedInstanceState == null) {
            addFirstFragment(this, contextViewId, MessageAtFragment())
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MessageAtActivity::class.java))
        }
    }
}
