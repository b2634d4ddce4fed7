/*
 * Backs a two-tab search pager. Position 0 is a LandMarkSearchFragment and position 1 an
 * ActivitySearchFragment, both created without arguments. getCount stays at 2, and any other
 * position returns null.
 */
package com.dw.artree.ui.community

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.dw.artree.ui.found.search.ActivitySearchFragment
import com.dw.artree.ui.found.search.LandMarkSearchFragment

class SameCitySearchPagerAdapter(fm: FragmentManager, cityId: Long): FragmentPagerAdapter(fm){

    private val num = 2
    val cityId = cityId

    override fun getItem(position: Int): Fragment? = when(position) {
        0 -> {
            LandMarkSearchFragment()
        }
        1 -> {
            ActivitySearchFragment()
        }
        else -> null
    }

    override fun getCount(): Int = num
}
