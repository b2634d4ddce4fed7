/*
 * Hosts the phone-binding flow: on creation it sets the status bar to light mode and places a
 * ConfigBindPhoneFragment as the first fragment in the container returned by getContextViewId.
 */
package com.dw.artree.ui.personal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.ui.personal.config.ConfigBindPhoneFragment
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class BindPhoneActivity:BaseFragmentActivity(){

    /**
     * The view that receives the fragments; CertRealNameActivity uses the same id.
     */
    override fun getContextViewId(): Int {
        return R.id.artworks
    }

    companion object {
        /**
         * Launches the activity from the given Context with an explicit intent.
         */
        fun start(context:Context, uid:Long) {
            context.startActivity(Intent(context, BindPhoneActivity::class.java))
        }
        const val ARG_UID = "uid"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        if (savedInstanceState == null) {
            addFirstFragment(this, getContextViewId(), ConfigBindPhoneFragment())
        }
    }
}
