/*
 * Hosts a message screen: on first creation it puts a V2MessageFragment into its root container,
 * and callers open it through the companion start method.
 */
package com.dw.artree.ui.message

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.dw.artree.addFirstFragment
import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class MessageActivity  : BaseFragmentActivity() {

    override fun getContextViewId(): Int {

        return R.id.root_id
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)

        // A null bundle means a fresh start; after recreation the restored fragment already
        // exists, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            addFirstFragment(contextViewId, V2MessageFragment())
        }
    }

    companion object {

        fun start(context: Context) {

            val intent = Intent(context,
                    MessageActivity::class.java)

            context.startActivity(intent)
        }
    }

}
