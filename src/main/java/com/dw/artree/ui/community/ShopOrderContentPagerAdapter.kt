/*
 * Backs a five-tab shopping order pager of ShoppingOrderFragment instances. The tabs differ only
 * in the status string passed to newInstance: a blank one for position 0, then PRE, WAIT, DELIVERY
 * and EVALUATION.
 */
package com.dw.artree.ui.community

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.dw.artree.orders.ShoppingOrderFragment

class ShopOrderContentPagerAdapter(fm: FragmentManager): FragmentPagerAdapter(fm){

    /**
     * Must equal the five getItem branches; adding a status tab means raising this as well, or the
     * new position is never requested.
     */
    private val num = 5

    override fun getItem(position: Int): Fragment?  = when(position) {
        0 -> ShoppingOrderFragment.newInstance("")
        1 -> ShoppingOrderFragment.newInstance("PRE")
        2 -> ShoppingOrderFragment.newInstance("WAIT")
        3 -> ShoppingOrderFragment.newInstance("DELIVERY")
        4 -> ShoppingOrderFragment.newInstance("EVALUATION")
        else -> null
    }

    override fun getCount(): Int = num
}
