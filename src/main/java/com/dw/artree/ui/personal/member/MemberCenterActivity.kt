/*
 * Hosts the member center screen as a container that places MemberCenterFragment into R.id.main.
 * start launches it without extras.
 */
package com.dw.artree.ui.personal.member

import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity

class MemberCenterActivity : BaseFragmentActivity() {

    companion object {
        fun start() {
            ActivityUtils.startActivity(MemberCenterActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is added only on a fresh start, because after recreation the restored
        // fragment already exists and adding another would stack a duplicate.
        if (savedInstanceState == null)
            addFirstFragment(this, contextViewId, MemberCenterFragment())
    }

    override fun getContextViewId(): Int = R.id.main
}
