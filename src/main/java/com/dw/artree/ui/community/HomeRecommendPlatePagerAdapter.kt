/*
 * Supplies two pages of MyPublishPlatesFragment that get the same arguments and differ only in
 * sort order.
 */
package com.dw.artree.ui.community

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.dw.artree.ui.personal.mypublish.MyPublishPlatesFragment

class HomeRecommendPlatePagerAdapter(fm: FragmentManager, val argId: Long, val titleName: String, val tipText: String, val type: String) : FragmentPagerAdapter(fm) {
    private val num = 2
    override fun getItem(position: Int): Fragment? {
        var fragment: Fragment? = null
        // Position 0 sorts by NEWEST and position 1 by HOTTEST. Any other position returns null,
        // since getCount is 2.
        when (position) {
            0 -> fragment = MyPublishPlatesFragment.newInstance(titleName, null, argId, tipText, type, "NEWEST")
            1 -> fragment = MyPublishPlatesFragment.newInstance(titleName, null, argId, tipText, type, "HOTTEST")
        }
        return fragment
    }

    override fun getCount(): Int {
        return num
    }
}
