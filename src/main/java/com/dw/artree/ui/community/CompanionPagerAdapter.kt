/*
 * Supplies a two-page pager of companion lists for one id. Page 0 uses COMPANION_ALL and page 1
 * uses COMPANION_LAUNCH, and both pages are built with the same id and a final argument of 1.
 */
package com.dw.artree.ui.community

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.dw.artree.companion.CompanionListFragment

class CompanionPagerAdapter(fm: FragmentManager, val id: Long) : FragmentPagerAdapter(fm) {

    /**
     * Must match the positions handled in getItem; a larger count would let getItem return null.
     */
    private val num = 2

    override fun getItem(position: Int): Fragment? {
        var fragment: Fragment? = null

        when (position) {
            0 -> fragment = CompanionListFragment.newInstance(
                id,
                CompanionListFragment.COMPANION_ALL,
                1
            )
            1 -> fragment = CompanionListFragment.newInstance(
                id,
                CompanionListFragment.COMPANION_LAUNCH,
                1
            )
        }

        return fragment
    }

    override fun getCount(): Int {
        return num
    }
}
