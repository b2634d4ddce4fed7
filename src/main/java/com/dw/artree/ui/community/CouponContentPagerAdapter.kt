/*
 * Supplies a three-page pager that maps positions 0, 1 and 2 to the unused, used and invalid
 * volume fragments. FragmentPagerAdapter calls getItem only when the fragment for a position is
 * not already held by the FragmentManager.
 */
package com.dw.artree.ui.community

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.dw.artree.ui.mall.mall.InvalidVolumeFragment
import com.dw.artree.ui.mall.mall.UnusedVolumeFragment
import com.dw.artree.ui.mall.mall.UsedVolumeFragment

class CouponContentPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val num = 3

    override fun getItem(position: Int): Fragment? {
        var fragment: Fragment? = null

        when (position) {
            0 -> fragment = UnusedVolumeFragment()
            1 -> fragment = UsedVolumeFragment()
            2 -> fragment = InvalidVolumeFragment()
        }

        return fragment
    }

    override fun getCount(): Int {
        return num
    }
}
