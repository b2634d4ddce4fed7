/*
 * Hosts fragments in the artworks container under a light status bar, and its companion defines
 * the uid extra key and a launcher helper.
 */
package com.dw.artree.ui.personal

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class PersonalActivity : BaseFragmentActivity() {

    override fun getContextViewId(): Int {
        return R.id.artworks
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
    }

    companion object {

        const val ARG_UID = "uid"

        /**
         * Puts uid under ARG_UID and launches PersonalMainActivity, which reads that same key.
         */
        fun start(context: Context, uid: Long) {
            val intent = Intent(context, PersonalMainActivity::class.java)
            intent.putExtra(ARG_UID, uid)
            context.startActivity(intent)
        }
    }
}
