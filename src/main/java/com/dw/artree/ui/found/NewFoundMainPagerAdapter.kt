package com.dw.artree.ui.found

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * Gives the found screen's ViewPager a single NewTicketsFragment page; num fixes the count at one,
 * so the pager never asks for the null branch.
 */
class NewFoundMainPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val num = 1

    override fun getItem(position: Int): Fragment? {
        return when (position) {
            0 -> NewTicketsFragment()
            else -> null
        }
    }

    override fun getCount(): Int {
        return num
    }
}
