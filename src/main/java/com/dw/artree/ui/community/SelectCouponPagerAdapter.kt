/*
 * Backs a two-tab coupon picker built from SelectListFragment. The usable tab receives the given
 * id, the expired tab receives null, and both receive the same price string.
 */
package com.dw.artree.ui.community

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.dw.artree.ui.personal.coupon.SelectListFragment

class SelectCouponPagerAdapter(fm: FragmentManager, price: String, id: Long): FragmentPagerAdapter(fm){

    private val num = 2
    val price = price
    val id = id

    override fun getItem(position: Int): Fragment?  = when(position) {
        // Arguments are positional here, so their order must match newInstance's parameters: id,
        // then coupon type, then price.
        0 -> SelectListFragment.newInstance(id ,SelectListFragment.COUPON_SELECT_USABLE,price)
        1 -> SelectListFragment.newInstance(id = null, couponType = SelectListFragment.COUPON_SELECT_EXPIRED, price = price)
        else -> null
    }

    override fun getCount(): Int = num
}
