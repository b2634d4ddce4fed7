/*
 * Pages through a fixed list of views, adding each one to the container when it is instantiated
 * and removing it when it is destroyed, with the view itself used as the page key.
 */
package com.dw.artree.ui.personal.member

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

class ViewPagerAdapter(val viewList: ArrayList<View>) : PagerAdapter(){
    override fun isViewFromObject(view: View?, `object`: Any?): Boolean {
        return view == `object`
    }

    override fun getCount(): Int = viewList.size
    override fun destroyItem(container: ViewGroup?, position: Int, `object`: Any?) {
        container?.removeView(`object` as View)
    }

    override fun instantiateItem(container: ViewGroup?, position: Int): Any {
        container?.addView(viewList[position])
        return viewList[position]
    }
    /**
     * Returning POSITION_NONE makes the pager rebuild every page after each data change.
     */
    override fun getItemPosition(`object`: Any?) =PagerAdapter.POSITION_NONE

}
