/*
 * Supplies a two-page pager for one plate and chooses the fragment type from the plate string.
 * Both fragment types get the same arguments, with NEWEST passed for page 0 and HOTTEST for page
 * 1.
 */
package com.dw.artree.ui.community

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class HomePlatePagerAdapter(fm: FragmentManager, val plate: String, val titleName: String) : FragmentPagerAdapter(fm) {

    private val num: Int = 2

    override fun getItem(position: Int): Fragment? {
        var fragment: Fragment? = null

        // Only the exact, case-sensitive strings "articles" and "videos" match; any other plate,
        // such as "Videos", leaves fragment null at both positions.
        when(plate) {
            "articles" -> {
                when(position) {
                    0 -> fragment = ArticlePlatesFragment.newInstance(titleName, null, plate, "NEWEST")
                    1 -> fragment = ArticlePlatesFragment.newInstance(titleName, null, plate, "HOTTEST")
                }
            }
            "videos" -> {
                when(position) {
                    0 -> fragment = VideoPlatesFragment.newInstance(titleName, null, plate, "NEWEST")
                    1 -> fragment = VideoPlatesFragment.newInstance(titleName, null, plate, "HOTTEST")
                }
            }
        }

        return fragment
    }

    override fun getCount(): Int = num

}
