/*
 * Entry activity for an incoming link that shows nothing itself. The guide screen comes first, the
 * login screen second, and only when neither applies is the link passed on; every branch finishes
 * this activity.
 */
package com.dw.artree.common

import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.dw.artree.Prefs
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.ui.launcher.GuideActivity
import com.dw.artree.ui.login.LoginActivity

class OtherActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data = intent.data
        if (Prefs.isFirstRun) {
            showGuideUI()
        } else if (Prefs.isFirstLogin) {
            showLoginUI()
        } else {
            // A missing link yields the text "null" (4 characters), which fails the length test,
            // so the activity just finishes. Only strings longer than 9 characters reach
            // CommonUtils.Url.
            if (data.toString().length > 9) {
                CommonUtils.Url(this, data.toString())
            }
            finish()
        }
    }

    fun showGuideUI() {
        ActivityUtils.startActivity(GuideActivity::class.java)
        finish()
    }

    fun showLoginUI() {
        ActivityUtils.startActivity(LoginActivity::class.java)
        finish()
    }
}
