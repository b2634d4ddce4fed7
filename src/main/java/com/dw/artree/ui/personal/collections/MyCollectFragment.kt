/*
 * Shows the user's collections as a tab strip over a pager, with one tab per LiteraryPlane.
 * onCreateView inflates the layout, sets up the top bar and the empty placeholder, then starts the
 * presenter. showTabLayout reads the presenter's planes and either keeps the placeholder or calls
 * setData. setData rebuilds tabPlane and fragments in the same order, so tab i, page i and plane i
 * match, then sets the adapter and styles custom tab views. A page listener keeps only the
 * selected tab bold with its indicator shown.
 */
package com.dw.artree.ui.personal.collections

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.inflate
import com.dw.artree.model.LiteraryPlane
import com.dw.artree.ui.personal.collections.exhibition.CollectExhibitionFragment
import com.dw.artree.ui.personal.collections.landmark.MyCollectLandmarkFragment
import com.qmuiteam.qmui.widget.QMUITopBar

class MyCollectFragment : BaseFragment(), MyCollectContract.View {
    override lateinit var root: View

    /**
     * Built at construction with this fragment as its view, before root is inflated, so lazy views
     * are only usable after onCreateView.
     */
    override val presenter: MyCollectContract.Presenter = MyCollectPresenter(this)

    override val viewPager: ViewPager by lazy { root.findViewById<ViewPager>(R.id.viewPager) }
    override val tl: TabLayout by lazy { root.findViewById<TabLayout>(R.id.tabs) }
    /**
     * With tabCount 5 and MOVABLE_COUNT 3, initTabLayout always picks MODE_SCROLLABLE; the real
     * number of tabs is not consulted.
     */
    private val tabCount = 5
    private val MOVABLE_COUNT = 3
    val ll_empty by lazy { root.findViewById<LinearLayout>(R.id.ll_empty) }
    val iv_icon by lazy { root.findViewById<ImageView>(R.id.iv_icon) }
    val content by lazy { root.findViewById<TextView>(R.id.tv_content) }
    val topbar: QMUITopBar by lazy { root.findViewById<QMUITopBar>(R.id.topbar) }
    /**
     * Snapshot of the presenter's planes from the last setData, used for tab titles, counts and
     * the restyling loops.
     */
    var tabPlane = mutableListOf<LiteraryPlane>()  //tab中的板块集合

    /**
     * Page fragments in the same order as tabPlane; MyPagerAdapter reads this list directly.
     */
    var fragments = mutableListOf<Fragment>()

    /**
     * initData runs before presenter.start, so the empty placeholder is already showing whatever
     * start does.
     */
    override fun onCreateView(): View {
        root = inflate(activity!!, R.layout.fragment_my_publish)
        initData()
        presenter.start()
        return root
    }


    fun initData() {
        topbar.addLeftBackImageButton().setOnClickListener {
            popBackStack()
        }
        topbar.setTitle("我的收藏").typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        setEmpty()
    }


    /**
     * An empty list keeps the placeholder visible and leaves any existing tabs and pages as they
     * are.
     */
    override fun showTabLayout() {
        if (presenter.literaryPlane.isNotEmpty()) {
            ll_empty.visibility = View.GONE
            setData()
        } else {
            ll_empty.visibility = View.VISIBLE
        }
    }




    /**
     * Fills the placeholder with the collection icon and text; it stays until showTabLayout finds
     * planes.
     */
    fun setEmpty() {
        ll_empty.visibility = View.VISIBLE
        ll_empty.setBackgroundResource(R.color.white)
        iv_icon.setImageResource(R.mipmap.icon_empty_collect)
        content.text = "暂无收藏"
    }

    /**
     * 设置数据
     * */
    fun setData() {
        // Clearing both lists first lets setData run again without duplicating tabs or pages.
        if (tabPlane.isNotEmpty())
            tabPlane.clear()
        if (fragments.isNotEmpty())
            fragments.clear()
        tabPlane.addAll(presenter.literaryPlane)
        // Each plane maps to one page: "活动" gets a CollectExhibitionFragment with type 1, "地标" a
        // CollectLandmarkFragment, and any other plane a MyCollectPlatesFragment for its plate id.
        for (plane in presenter.literaryPlane) {
            if (plane.otherName == "活动") {
                fragments.add(CollectExhibitionFragment().apply {
                    arguments = Bundle().apply {
                        putInt(CollectExhibitionFragment.FRAGMENT_TYPE,1)
                    }
                })
            } else if (plane.otherName == "地标") {
                fragments.add(MyCollectLandmarkFragment())
            } else {
                fragments.add(MyCollectPlatesFragment().apply {
                    arguments = Bundle().apply {
                        // Planes other than the two named ones must carry a plate, otherwise the
                        // !! throws NullPointerException.
                        putLong(MyCollectPlatesFragment.ARG_ID, plane.plate!!.id)
                    }
                })
            }
        }
        // When not attached, the lists are still rebuilt but the pager and tabs are left
        // untouched.
        if (isAttachedToActivity) {
            initViewPager()
            initTabLayout()
        }
    }


    private fun initViewPager() {
        viewPager.adapter = MyPagerAdapter(childFragmentManager)
    }

    private fun initTabLayout() {
        val mode = if (tabCount <= MOVABLE_COUNT) {
            TabLayout.MODE_FIXED
        } else {
            TabLayout.MODE_SCROLLABLE
        }
        tl.tabMode = mode
        // The built-in indicator is made transparent; each custom tab view shows its own
        // v_indicator instead.
        tl.setSelectedTabIndicatorColor(resources.getColor(android.R.color.transparent))
        tl.setSelectedTabIndicatorHeight(5)
        // Creates one tab per adapter page, so getTabAt(i) below exists for every index up to
        // fragments.size, which equals tabPlane.size.
        tl.setupWithViewPager(viewPager)
        for (i in 0 until tabPlane.size) {
            val tab = tl.getTabAt(i)
            val view = LayoutInflater.from(activity)
                    .inflate(R.layout.view_tab_my_publish, tl, false)
            val tv_title = view.findViewById<TextView>(R.id.tv_title)
            val tv_count = view.findViewById<TextView>(R.id.tv_count)
            // The title prefers the plate's name; a plane without a plate must have otherName, or
            // the !! throws.
            val name = if (tabPlane[i].plate != null) {
                tabPlane[i].plate!!.name
            } else {
                tabPlane[i].otherName!!
            }
            tv_title.text = name
            tv_count.text = tabPlane[i].count.toString()

            // Tab 0 starts styled as selected because the pager opens on page 0.
            if (i == 0) {
                tv_title.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tv_title.setTextColor(Color.parseColor("#363636"))
                tv_count.setTextColor(Color.parseColor("#363636"))
                val v_indicator = view.findViewById<View>(R.id.v_indicator)
                v_indicator.visibility = View.VISIBLE
            } else {
                tv_title.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tv_title.setTextColor(Color.parseColor("#BDBDBD"))
                tv_count.setTextColor(Color.parseColor("#BDBDBD"))
                val v_indicator = view.findViewById<View>(R.id.v_indicator)
                v_indicator.visibility = View.GONE
            }
            tab!!.customView = view
        }


        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Example: selecting page 2 of 4 first sets tabs 0 to 3 to normal weight with hidden
            // indicators, then makes tab 2 bold with its indicator visible.
            override fun onPageSelected(position: Int) {
                for (i in 0 until tabPlane.size) {
                    tl.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.tv_title).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    tl.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#BDBDBD"))
                    tl.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.tv_count).setTextColor(Color.parseColor("#BDBDBD"))
                    tl.getTabAt(i)!!.customView!!.findViewById<View>(R.id.v_indicator).visibility = View.GONE

                }
                for (i in 0 until tabPlane.size) {
                    if (i == position) {
                        tl.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.tv_title).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        tl.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#363636"))
                        tl.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.tv_count).setTextColor(Color.parseColor("#363636"))
                        tl.getTabAt(i)!!.customView!!.findViewById<View>(R.id.v_indicator).visibility = View.VISIBLE
                    }
                }
            }
        })
    }

    fun initListener() {

    }

    /**
     * Serves pages straight from fragments, so after setData its count equals tabPlane.size and
     * page i belongs to plane i.
     */
    private inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

    }

}
