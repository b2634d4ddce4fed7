/*
 * Builds a screen with a top bar and two tabs that switch the pages of a view pager, each page a
 * MessageCertArtworkUnitFragment. onCreateView must assign root before anything else, because the
 * lazily found views read it.
 */
package com.dw.artree.ui.message

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.View
import com.baidu.mapapi.model.LatLng
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.inflate
import com.qmuiteam.qmui.widget.QMUITabSegment
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.QMUIViewPager

class MessageCertArtworkFragment :BaseFragment(){
    lateinit var root:View
    lateinit var myLocation:LatLng

    /**
     * Accessing pager, tabs or topbar before onCreateView assigns root throws, since root is still
     * uninitialized.
     */
    val pager:QMUIViewPager by lazy{ root.findViewById<QMUIViewPager>(R.id.content_pager)}
    /**
     * Uses childFragmentManager, so the page fragments are nested inside this fragment.
     */
    val adapter:ListFragmentPagerAdapter by lazy{ ListFragmentPagerAdapter(childFragmentManager)}
    val tabs:QMUITabSegment by lazy{ root.findViewById<QMUITabSegment>(R.id.tabs)}
    val topbar:QMUITopBar by lazy{ root.findViewById<QMUITopBar>(R.id.topbar)}

    override fun onCreateView(): View {
        root= activity!!.inflate(R.layout.fragment_found_exhibition_more)
        topbar.addLeftBackImageButton().setOnClickListener { popBackStack() }
        topbar.setTitle("作品认证")

        pager.adapter = adapter

        // Tab order matches pager positions: tab 0 is page 0, which is built with ARG_CERTED
        // false.
        tabs.addTab(QMUITabSegment.Tab("未认证作品"))
        tabs.addTab(QMUITabSegment.Tab("已认证作品"))
        tabs.setupWithViewPager(pager, false, true)

        return root
    }

    inner class ListFragmentPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        private val num = 2

        // Page 0 lists uncertified artworks, any other page the certified ones
        override fun getItem(position: Int): BaseFragment? {
            // FragmentPagerAdapter calls getItem only when its manager holds no fragment for that
            // position, so each page is created once.
            return if (position == 0) {
                val uncachFagement = MessageCertArtworkUnitFragment()
                val bundle = Bundle()
                bundle.putBoolean(MessageCertArtworkUnitFragment.ARG_CERTED, false)
                uncachFagement.arguments = bundle

                uncachFagement
            } else {
                val cachFagement = MessageCertArtworkUnitFragment()
                val bundle = Bundle()
                bundle.putBoolean(MessageCertArtworkUnitFragment.ARG_CERTED, true)
                cachFagement.arguments = bundle

                cachFagement
            }

        }

        /**
         * Two pages, matching the two tabs.
         */
        override fun getCount(): Int {
            return num
        }


    }
}
