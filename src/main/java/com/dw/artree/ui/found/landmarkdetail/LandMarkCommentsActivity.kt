/*
 * Hosts the landmark comments screen: start puts the landmark id into the launching intent under
 * ARG_ID, and onCreate sets a light status bar and attaches a LandMarkCommentsFragment, which
 * reads that id back from this activity's intent.
 */
package com.dw.artree.ui.found.landmarkdetail

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.blankj.utilcode.util.ActivityUtils
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class LandMarkCommentsActivity : BaseFragmentActivity() {


    override fun getContextViewId(): Int {
        return R.id.main
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)

        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            addFirstFragment(contextViewId, LandMarkCommentsFragment())
        }
    }

    companion object {
        const val ARG_ID = "id"

        fun start(context: Context, id: Long) {
            val intent = Intent(context, LandMarkCommentsActivity::class.java)
            intent.putExtra(ARG_ID, id)
            ActivityUtils.startActivity(intent)
        }
    }
}
