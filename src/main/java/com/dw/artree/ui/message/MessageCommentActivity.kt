/*
 * Hosts MessageCommentFragment in a light-status-bar screen that callers open through start, and
 * getContextViewId supplies the container the fragment goes into.
 */
package com.dw.artree.ui.message

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class MessageCommentActivity : BaseFragmentActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MessageCommentActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // Adds the fragment only on a fresh launch. After recreation the restored fragment is
        // reused, so no duplicate is stacked.
        if (savedInstanceState == null) {
            addFirstFragment(this, contextViewId, MessageCommentFragment())
        }
    }

    override fun getContextViewId(): Int = R.id.root_id

}
