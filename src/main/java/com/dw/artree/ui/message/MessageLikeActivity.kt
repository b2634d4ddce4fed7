/*
 * Opens a screen with a light status bar that hosts MessageLikeFragment in the root_id container.
 * The static start method launches it from any Context.
 */
package com.dw.artree.ui.message

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class MessageLikeActivity : BaseFragmentActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MessageLikeActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        QMUIStatusBarHelper.setStatusBarLightMode(this)

        // On re-creation the saved state already restores the fragment, so it is added only the
        // first time.
        if (savedInstanceState == null) {
            addFirstFragment(this, contextViewId, MessageLikeFragment())
        }
    }

    override fun getContextViewId(): Int {
        return R.id.root_id
    }
}
