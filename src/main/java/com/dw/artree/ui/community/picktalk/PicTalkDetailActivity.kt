/*
 * Shows PicTalkDetailFragment for a single PicTalk id. The id travels from start through the
 * intent extra into the fragment's arguments under ARG_ID.
 */
package com.dw.artree.ui.community.picktalk

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class PicTalkDetailActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        if (savedInstanceState == null) {
            addFirstFragment(this, contextViewId, PicTalkDetailFragment().apply {
                arguments = Bundle().apply {
                    // A missing extra yields 0.
                    putLong(ARG_ID, intent.getLongExtra(ARG_ID, 0))
                }
            })
        }
    }

    override fun getContextViewId(): Int {
        return R.id.pick_talk
    }

    companion object {
        const val ARG_ID = "id"
        /**
         * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
         */
        fun start(context: Context, id: Long) {
            val intent = Intent(context, PicTalkDetailActivity::class.java)
            intent.putExtra(ARG_ID, id)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

}
