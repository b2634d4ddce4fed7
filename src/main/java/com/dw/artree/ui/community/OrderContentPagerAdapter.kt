/*
 * Backs a three-tab order pager of OrderListFragment instances, using the PROCESS, DONE and CANCEL
 * modes for positions 0 to 2.
 */
package com.dw.artree.ui.community

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.dw.artree.order.OrderListFragment

class OrderContentPagerAdapter(fm: FragmentManager): FragmentPagerAdapter(fm){

    /**
     * Keep this equal to the number of getItem branches; positions beyond 2 return null.
     */
    private val num = 3

    override fun getItem(position: Int): Fragment?  = when(position) {
        0 -> OrderListFragment.newInstance(OrderListFragment.PROCESS)
        1 -> OrderListFragment.newInstance(OrderListFragment.DONE)
        2 -> OrderListFragment.newInstance(OrderListFragment.CANCEL)
        else -> null
    }

    override fun getCount(): Int = num
}
