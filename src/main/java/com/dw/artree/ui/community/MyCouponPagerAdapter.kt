/*
 * Backs a four-tab coupon pager in which every tab is a CouponListFragment with a null id. The
 * tabs differ only in coupon_type: usable, used, given and expired, in positions 0 to 3.
 */
package com.dw.artree.ui.community

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.dw.artree.ui.personal.coupon.CouponListFragment

class MyCouponPagerAdapter(fm: FragmentManager): FragmentPagerAdapter(fm){

    /**
     * Must equal the number of when branches in getItem; a count of 5 would ask for position 4,
     * which falls to else and returns null.
     */
    private val num = 4

    override fun getItem(position: Int): Fragment?  = when(position) {
        0 -> CouponListFragment.newInstance(id = null, coupon_type = CouponListFragment.COUPON_USABLE)
        1 -> CouponListFragment.newInstance(id = null, coupon_type = CouponListFragment.COUPON_USED)
        2 -> CouponListFragment.newInstance(id = null, coupon_type = CouponListFragment.COUPON_GIVEN)
        3 -> CouponListFragment.newInstance(id = null, coupon_type = CouponListFragment.COUPON_EXPIRED)
        else -> null
    }

    override fun getCount(): Int = num
}
