/*
 * Hosts the real-name certification screen by placing a CertRealNameFragment in the R.id.artworks
 * container, with a light-mode status bar.
 */
package com.dw.artree.ui.personal

import android.os.Bundle
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class CertRealNameActivity : BaseFragmentActivity() {

    override fun getContextViewId(): Int {
        return R.id.artworks
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)

        // Adds the fragment only on a fresh start, because after recreation the FragmentManager
        // restores the fragment and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            val fragment = CertRealNameFragment()
            addFirstFragment(this, getContextViewId(), fragment)
        }
    }
}
