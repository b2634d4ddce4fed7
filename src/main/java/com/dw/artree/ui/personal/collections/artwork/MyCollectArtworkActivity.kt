/*
 * Hosts the collected-artwork screen as a single fragment inside the root_id container. start
 * launches it from any Context, and onCreate switches the status bar to light mode before adding
 * the fragment.
 */
package com.dw.artree.ui.personal.collections.artwork

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class MyCollectArtworkActivity : BaseFragmentActivity() {

    override fun getContextViewId(): Int {
        return R.id.root_id
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MyCollectArtworkActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // After recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            addFirstFragment(this, contextViewId, MyCollectArtowrkFragment())
        }
    }
}
