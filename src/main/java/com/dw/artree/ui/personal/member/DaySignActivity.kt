/*
 * Hosts the daily sign-in screen. On first creation it puts a DaySignFragment into the main
 * container, passing the author id, plates id and sort type as arguments, and the companion's
 * start opens the activity.
 */
package com.dw.artree.ui.personal.member

import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class DaySignActivity : BaseFragmentActivity() {

    override fun getContextViewId(): Int = R.id.main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarDarkMode(this)
        // Runs only on a fresh start. After recreation the fragment manager restores the existing
        // fragment, so adding it again would stack a duplicate.
        if (savedInstanceState == null) addFirstFragment(getContextViewId(),
                DaySignFragment().apply { arguments = Bundle().apply {
                        // The author is the signed-in user's id, read from Prefs.
                        putLong("authorId", Prefs.userId)
                        putLong("platesId", 2L)
                        // Newest-first sorting is fixed here, and the presenter reads it back
                        // through view.sortType.
                        putString("sortType", "NEWEST")
                } })

    }

    companion object {
        fun start(){ ActivityUtils.startActivity(DaySignActivity::class.java) }
    }

}
