/*
 * Hosts the collections screen: start launches this activity, and on first creation it puts a
 * MyCollectFragment in the R.id.main container, which does all further work.
 */
package com.dw.artree.ui.personal.collections

import android.os.Bundle

import com.blankj.utilcode.util.ActivityUtils
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity

/**
 * @description 我的收藏Activity
 */
class MyCollectActivity : BaseFragmentActivity() {
    companion object {
        fun start() {
            ActivityUtils.startActivity(MyCollectActivity::class.java)
        }
    }

    // 获取根view的id
    override fun getContextViewId(): Int = R.id.main


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start, because after recreation the fragment manager restores the
        // earlier fragment and adding again would stack a second copy.
        if (savedInstanceState == null) {
            addFirstFragment(this, contextViewId, MyCollectFragment())
        }
    }
}
