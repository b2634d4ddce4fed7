/*
 * Full-screen host activity for the guide screens. It places a GuideFragment in the R.id.launcher
 * container only on first creation, so a restored fragment is not duplicated.
 */
package com.dw.artree.ui.launcher

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity

class GuideActivity : BaseFragmentActivity() {

    override fun getContextViewId(): Int = R.id.launcher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        if (savedInstanceState == null)
            addFirstFragment(GuideFragment())
    }

    companion object {
        /**
         * Unlike AdActivity.start, this adds no NEW_TASK flag, so callers should pass an Activity
         * context.
         */
        fun start(context: Context) {
            val starter = Intent(context, GuideActivity::class.java)
            context.startActivity(starter)
        }
    }
}
