/*
 * Shows the user's publications as one pager page per plate, with a custom tab strip above it. The
 * presenter is built with this view at construction and started from onCreateView. showTabLayout
 * reads the presenter's user plates, and parseData rebuilds two parallel lists from them. It then
 * gives the pager an adapter and binds the tab strip, in that order. A page-change listener
 * restyles the tabs so that only the current one looks selected.
 */
package com.dw.artree.ui.personal.mypublish

import android.graphics.Color
import android.graphics.Typeface
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.inflate
import com.dw.artree.model.LiteraryPlane
import com.qmuiteam.qmui.widget.QMUITopBar

class MyPublishFragment : BaseFragment(), MyPublishContract.View {

    /**
     * Assigns root before anything else, since topbar, viewPager and tl all look up their views
     * lazily through root.
     */
    override fun onCreateView(): View {
        val context = activity!!
        root = context.inflate(R.layout.fragment_my_publish)
        topbar.addLeftBackImageButton().setOnClickListener { popBackStack() }
        val title = topbar.setTitle("我的发布")
        title.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        presenter.start()
        return root
    }

    private val topbar by lazy { root.findViewById<QMUITopBar>(R.id.topbar) }

    override lateinit var root: View
    /**
     * Built once per fragment instance and handed this view, so it exists before onCreateView
     * calls start().
     */
    override val presenter: MyPublishContract.Presenter = MyPublishPresenter(this)
    override fun showTabLayout() {
        // A null or empty plates list skips the rebuild entirely, leaving the pager with no
        // adapter.
        val list = presenter.userInformation.plates
        if (!list.isNullOrEmpty()) {
            parseData()
        }
    }

    override val viewPager by lazy { root.findViewById<ViewPager>(R.id.viewPager) }
    override val tl by lazy { root.findViewById<TabLayout>(R.id.tabs) }

    /**
     * tabsPlane and fragments are filled from the same plates list, so index i in each refers to
     * the same plate.
     */
    var tabsPlane:MutableList<LiteraryPlane> = mutableListOf()
    var  fragments:MutableList<Fragment> = mutableListOf()

    /**
     * With 5 tabs and a threshold of 3, the check in initTabLayout gives 5 <= 3, which is false,
     * so the strip is always scrollable.
     */
    private val tabCount = 5
    private val MOVABLE_COUNT = 3

    private  fun parseData(){
        // Both lists are cleared first, so a repeated call replaces the pages instead of appending
        // duplicates.
        if (tabsPlane.isNotEmpty()) tabsPlane.clear()
        if (fragments.isNotEmpty()) fragments.clear()

        tabsPlane.addAll(presenter.userInformation.plates!!)
        for (plane in presenter.userInformation.plates!!) {
            // Each page gets Prefs.userId, the plate's id and the "NEWEST" sort, and a plate with
            // a null plate field throws here.
            fragments.add(MyPublishPlatesFragment.newInstance(null, Prefs.userId, plane.plate!!.id, null, null, "NEWEST"))
        }

        // The lists are filled even when isAttachedToActivity() is false, but the pager and tabs
        // are only touched when it is true.
        if (isAttachedToActivity()){
            initViewPager()
            initTabLayout()
        }
    }

    private fun initViewPager(){
        // A new adapter is set on every rebuild, and it must exist before initTabLayout, because
        // setupWithViewPager builds the tabs from its count.
        viewPager.adapter = MyPagerAdapter(childFragmentManager)
    }

    private fun initTabLayout(){
        tl.tabMode = if (tabCount <= MOVABLE_COUNT) TabLayout.MODE_FIXED else TabLayout.MODE_SCROLLABLE
        // A transparent indicator hides the built-in underline, since the custom view's line shows
        // the selection instead.
        tl.setSelectedTabIndicatorColor(resources.getColor(android.R.color.transparent))
        tl.setSelectedTabIndicatorHeight(5)

        tl.setupWithViewPager(viewPager)


        // getTabAt(i) is non-null here because the tabs were just created from fragments, which is
        // the same size as tabsPlane.
        for (i in 0 until tabsPlane.size) {
            val mTabItem = tl.getTabAt(i)
            val tabItemView = LayoutInflater.from(activity)
                    .inflate(R.layout.view_tab_my_publish, tl, false)

            val tx_name = tabItemView.findViewById<TextView>(R.id.tx_name)
            val tx_num = tabItemView.findViewById<TextView>(R.id.tx_num)
            tx_name.text = tabsPlane[i].plate!!.name
            tx_num.text = tabsPlane[i].count.toString()
            // Tab 0 starts styled as selected, matching the pager's first page before any
            // page-change event arrives.
            if (0 == i){
                tx_name.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tx_name.setTextColor(Color.parseColor("#363636"))
                tx_num.setTextColor(Color.parseColor("#363636"))
                val line = tabItemView.findViewById<View>(R.id.line)
                line.visibility = View.VISIBLE

            }else{
                tx_name.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tx_name.setTextColor(Color.parseColor("#BDBDBD"))
                tx_num.setTextColor(Color.parseColor("#BDBDBD"))
                val line = tabItemView.findViewById<View>(R.id.line)
                line.visibility = View.GONE
            }

            mTabItem!!.customView = tabItemView
        }

        // The listener is set rather than added, so it replaces any earlier set listener but
        // leaves in place the one TabLayout registered through setupWithViewPager.
        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Every tab is first reset to the unselected look (normal weight, #757575, line
            // hidden); the initial unselected colour #BDBDBD is not reused here.
            override fun onPageSelected(position: Int) {
                for (i in 0 until tabsPlane.size) {
                    val mTabTiem = tl.getTabAt(i)!!
                    mTabTiem.customView!!.findViewById<TextView>(R.id.tx_name).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    mTabTiem.customView!!.findViewById<TextView>(R.id.tx_name).setTextColor(Color.parseColor("#757575"))
                    mTabTiem.customView!!.findViewById<TextView>(R.id.tx_num).setTextColor(Color.parseColor("#757575"))
                    mTabTiem.customView!!.findViewById<View>(R.id.line).visibility = View.GONE

                }

                // Only the tab at position gets the bold #363636 style and visible line; for
                // example, selecting page 2 of 4 resets tabs 0 to 3 and then highlights tab 2.
                for (i in  0 until tabsPlane.size){
                    if (i == position){
                        val mTabTiem = tl.getTabAt(position)!!
                        mTabTiem.customView!!.findViewById<TextView>(R.id.tx_name).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        mTabTiem.customView!!.findViewById<TextView>(R.id.tx_name).setTextColor(Color.parseColor("#363636"))
                        mTabTiem.customView!!.findViewById<TextView>(R.id.tx_num).setTextColor(Color.parseColor("#363636"))
                        mTabTiem.customView!!.findViewById<View>(R.id.line).visibility = View.VISIBLE
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
    }

    /**
     * Serves the fragments list by position, so the page count always equals the number of plates
     * loaded by parseData.
     */
    private inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }


    }
}
