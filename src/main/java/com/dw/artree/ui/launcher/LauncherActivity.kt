/*
 * Entry activity that draws behind a translucent navigation bar and places SplashFragment in its
 * launcher container.
 */
package com.dw.artree.ui.launcher

import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v4.app.Fragment
import android.view.WindowManager
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity

class LauncherActivity : BaseFragmentActivity() {

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // existing fragment, and adding it again would stack a second splash.
        if (savedInstanceState == null) {
            addFirstFragment(this, contextViewId, SplashFragment() as Fragment)
        }
    }

    override fun getContextViewId(): Int = R.id.launcher
}
