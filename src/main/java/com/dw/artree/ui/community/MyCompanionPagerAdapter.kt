/*
 * Supplies a two-page pager with companion list fragments, built through
 * CompanionListFragment.newInstance with COMPANION_LAUNCH for page 0 and COMPANION_JOIN for page
 * 1. num must match those branches, since any other position returns null.
 */
package com.dw.artree.ui.community

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.dw.artree.companion.CompanionListFragment

class MyCompanionPagerAdapter(fm: FragmentManager): FragmentPagerAdapter(fm){

    private val num = 2

    override fun getItem(position: Int): Fragment?  = when(position) {
        0 -> CompanionListFragment.newInstance(null, CompanionListFragment.COMPANION_LAUNCH, 0)
        1 -> CompanionListFragment.newInstance(null, CompanionListFragment.COMPANION_JOIN, 0)
        else -> null
    }

    override fun getCount(): Int = num
}
