/*
 * Opens a friend-selection screen that hosts MessageFriendFragment and hands it a callback for the
 * chosen friend. start stores the callback in a companion property before launching, and onCreate
 * reads that shared static value, so start must be the way this screen is opened.
 */
package com.dw.artree.ui.message

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.dw.artree.R
import com.dw.artree.SelectedFriendInterface
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class MessageFriendActivity : BaseFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // Adds the fragment only on a fresh launch, so a restored fragment is not duplicated.
        if (savedInstanceState == null) {
            addFirstFragment(this, contextViewId, MessageFriendFragment(callBackInterface))
        }
    }

    override fun getContextViewId(): Int = R.id.topic_detail

    override fun onDestroy() {
        if (isFinishing) {
            callBackInterface = null
        }
        super.onDestroy()
    }

    companion object {

        /**
         * Shared by all instances; it holds the callback from the most recent start call until the screen finishes.
         */
        var callBackInterface: SelectedFriendInterface? = null

        fun start(context: Context, selectedFriendItem: SelectedFriendInterface) {
            callBackInterface = selectedFriendItem
            context.startActivity(Intent(context, MessageFriendActivity::class.java))
        }
    }
}
