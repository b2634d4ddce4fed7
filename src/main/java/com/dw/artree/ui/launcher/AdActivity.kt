/*
 * Full-screen host activity for the advertisement screen. On first creation it places an
 * AdFragment in the R.id.ad container; on recreation it relies on the restored fragment.
 */
package com.dw.artree.ui.launcher

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity

class AdActivity : BaseFragmentActivity() {
    override fun getContextViewId(): Int = R.id.ad

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Skipping on restore prevents adding a second AdFragment on top of the restored one.
        if (savedInstanceState == null) {
            addFirstFragment(AdFragment())
        }
    }

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, AdActivity::class.java)
            // NEW_TASK lets start be called with a non-Activity context, such as the application
            // context.
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(starter)
        }
    }
}
