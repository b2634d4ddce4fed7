/*
 * Supplies a two-page pager of ArticlePlatesFragment lists for one plate and title. It passes
 * NEWEST for page 0 and HOTTEST for page 1, and unlike HomePlatePagerAdapter it never checks the
 * plate value.
 */
package com.dw.artree.ui.community

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class HomeArticlePlatePagerAdapter(fm: FragmentManager, val plate: String, val titleName: String) : FragmentPagerAdapter(fm) {

    private val num: Int = 2

    override fun getItem(position: Int): Fragment? {
        var fragment: Fragment? = null

        when (position) {
            0 -> fragment = ArticlePlatesFragment.newInstance(titleName, null, plate, "NEWEST")
            1 -> fragment = ArticlePlatesFragment.newInstance(titleName, null, plate, "HOTTEST")
        }

        return fragment
    }

    override fun getCount(): Int = num

}
