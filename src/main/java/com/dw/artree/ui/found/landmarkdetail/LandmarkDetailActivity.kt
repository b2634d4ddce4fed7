/*
 * Hosts the landmark detail screen by placing NewLandmarkDetailFragment into the R.id.main
 * container. The static start method passes the landmark id as an intent extra under ARG_ID.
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

class LandmarkDetailActivity: BaseFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Light status bar mode gives the status bar dark icons.
        QMUIStatusBarHelper.setStatusBarLightMode(this)

        // On recreation the fragment manager restores the fragment that was already added, so
        // adding another would stack a duplicate.
        if (savedInstanceState == null) {
            addFirstFragment(contextViewId,
                    NewLandmarkDetailFragment()
            )
        }
    }

    override fun getContextViewId() = R.id.main

    companion object {
        const val ARG_ID = "id"

        fun start(context: Context, id: Long) {
            val intent = Intent(context, LandmarkDetailActivity::class.java)
            intent.putExtra(ARG_ID, id)
            ActivityUtils.startActivity(intent)
        }
    }
}
