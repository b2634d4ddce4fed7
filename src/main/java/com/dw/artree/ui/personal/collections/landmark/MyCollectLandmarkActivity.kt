/*
 * Opens the collected-landmarks screen: start launches this activity, which switches the status
 * bar to light mode and, on a fresh start only, puts a MyCollectLandmarkFragment into the root_id
 * container.
 */
package com.dw.artree.ui.personal.collections.landmark

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

/** Hosts MyCollectLandmarkFragment: the landmarks the user collected. */
class MyCollectLandmarkActivity : BaseFragmentActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyCollectLandmarkActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // After a recreation the fragment manager restores the fragment added before, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            addFirstFragment(this, contextViewId, MyCollectLandmarkFragment())
        }
    }

    /**
     * This is the container addFirstFragment receives as contextViewId.
     */
    override fun getContextViewId(): Int = R.id.root_id
}
