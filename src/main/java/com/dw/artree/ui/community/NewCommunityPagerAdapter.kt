/*
 * Feeds the four community tabs: a follow feed, a recommend feed, then video and article plates.
 * FragmentPagerAdapter calls getItem only when a page's fragment does not exist yet.
 */
package com.dw.artree.ui.community

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.dw.artree.ui.community.follow.NewFollowFragment
import com.dw.artree.ui.community.recommend.RecommendFragment

class NewCommunityPagerAdapter(fm: FragmentManager): FragmentPagerAdapter(fm){

    private val num = 4

    override fun getItem(position: Int): Fragment?  = when(position) {
        0 -> NewFollowFragment()
        1 -> RecommendFragment.newInstance("RECOMMEND")
        // Tabs 2 and 3 reuse HomePlatesFragment and differ only in the title and plate key passed
        // to newInstance.
        2 -> HomePlatesFragment.newInstance("视频","videos")
        3 -> HomePlatesFragment.newInstance("文章","articles")
        else -> null
    }

    override fun getCount(): Int = num
}
