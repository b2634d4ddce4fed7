/*
 * Builds a tabbed pager of category pages once the presenter's category request answers.
 * onCreateView inflates root, registers for EventBus events and starts the presenter, which later
 * calls showCategory. parseData then fills tabsTitle and fragments as two parallel lists and
 * builds first the pager and then the tab strip from them. Each tab shows a custom view, and a
 * page-change listener keeps exactly one of them in the bold selected style. A sticky
 * SwitchTabEvent can select a tab by index.
 */
package com.dw.artree.ui.found

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.baidu.location.LocationClient
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.inflate
import com.dw.artree.model.FirstLocationModel
import com.dw.artree.ui.found.samecity.SameCityRecommendFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewTicketsFragment : BaseFragment(), NewTicketsContract.View {

    lateinit var locationClient: LocationClient

    override lateinit var root: View

    /**
     * viewPager and tl look the view up from root on every access, so they work only after
     * onCreateView has assigned root.
     */
    override val viewPager: ViewPager get() = root.findViewById<ViewPager>(R.id.viewPager)

    var selectedIndex = 0

    /**
     * The presenter gets this fragment as its view when the fragment is constructed, and it
     * reports loaded categories back through showCategory.
     */
    override val presenter: NewTicketsContract.Presenter = NewTicktsPresenter(this)

    override val tl: TabLayout get() = root.findViewById<TabLayout>(R.id.tabs)

    /**
     * Kept in step with fragments: index i holds the title of the page at fragments[i], index 0 is
     * the recommend page, and index i > 0 maps to categoryList[i - 1].
     */
    var tabsTitle: MutableList<String> = mutableListOf()

    var fragments: MutableList<Fragment> = mutableListOf()

    //布局中的tabLayout的tab个数
    private val tabCount = 6

    //布局中的tabLayout的模式改变界限值
    val MOVABLE_COUNT = 4

    override fun onCreateView(): View? {
        root = inflate(context!!, R.layout.fragment_new_tickets_layout)
        // Registering once root exists and unregistering in onDestroy ties the sticky
        // SwitchTabEvent subscription to the fragment's lifetime.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // start() only enqueues asynchronous requests, so showCategory runs later, after this
        // method has already returned root.
        presenter.start()

        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
    }

    /**
     * Called by the presenter after categories load; an empty list leaves the pager and tabs
     * unbuilt.
     */
    override fun showCategory() {
        if(presenter.categoryList.size > 0) {
            parseData()
        }
    }

    private fun parseData() {
        // Clearing both lists first lets a repeated call rebuild the pages instead of appending
        // duplicates.
        tabsTitle.clear()
        fragments.clear()
        //生成tab
        this.tabsTitle = mutableListOf()
        tabsTitle.add("推荐")
        for (i in 0 until presenter.categoryList.size) {
            tabsTitle.add(presenter.categoryList[i].name)
        }

        // Example: categories [A, B] give titles [推荐, A, B] and fragments
        // [SameCityRecommendFragment, CategoryFragment(A), CategoryFragment(B)].
        for (i in 0 until  tabsTitle.size) {
            if(i == 0) {
                fragments.add(SameCityRecommendFragment())
            } else {
                fragments.add(CategoryFragment.newInstance(presenter.categoryList[i - 1]))
            }
        }

        // initTabLayout depends on the pager's adapter to create its tabs, so the pager must be
        // set up first.
        initViewPager()
        initTabLayout()
    }

    private fun initTabLayout() {
        // tabCount is fixed at 6 and MOVABLE_COUNT at 4, so this always picks MODE_SCROLLABLE,
        // whatever number of categories loaded.
        tl.tabMode = if (tabCount <= MOVABLE_COUNT) TabLayout.MODE_FIXED
        else {
            TabLayout.MODE_SCROLLABLE
        }
        // The built-in indicator is made transparent; the selected tab is marked instead by the
        // isSelected view inside its custom view.
        tl.setSelectedTabIndicatorColor(resources.getColor(android.R.color.transparent))
        tl.setSelectedTabIndicatorHeight(5)
        // setupWithViewPager creates one tab per adapter page, and the loop below then gives each
        // tab a custom view that carries the title from tabsTitle.
        tl.setupWithViewPager(viewPager)

        // 每个tab使用自定义视图，第一个默认选中
        for (i in 0 until tabsTitle.size) {
            val tab = tl.getTabAt(i)
            val view = LayoutInflater.from(activity).inflate(R.layout.tabview_main, tl as ViewGroup, false)
            val tv = view.findViewById(R.id.tab_text_tv) as TextView
            tv.text = tabsTitle[i]
            // Tab 0 starts in the selected style (bold, 18sp, dark, marker visible) because the
            // pager opens on page 0; the other tabs get normal 14sp grey text with the marker
            // hidden.
            if(i == 0) {
                tv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tv.setTextColor(Color.parseColor("#363636"))
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,18f)
                view.findViewById<View>(R.id.isSelected).visibility = View.VISIBLE
            } else {
                tv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tv.setTextColor(Color.parseColor("#757575"))
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
                view.findViewById<View>(R.id.isSelected).visibility = View.GONE
            }
            tab!!.customView = view
        }

        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // First resets every tab to the unselected style, then gives only the tab at index i
            // the selected style, so exactly one tab stays highlighted.
            override fun onPageSelected(i: Int) {
                for (i in 0 until tabsTitle.size) {
                    tl.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.tab_text_tv).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    tl.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.tab_text_tv).setTextColor(Color.parseColor("#757575"))
                    tl.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.tab_text_tv).setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
                    tl.getTabAt(i)!!.customView!!.findViewById<View>(R.id.isSelected).visibility = View.GONE
                }

                for (position in 0 until tabsTitle.size) {
                    if (position == i) {
                        tl.getTabAt(position)!!.customView!!.findViewById<TextView>(R.id.tab_text_tv).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        tl.getTabAt(position)!!.customView!!.findViewById<TextView>(R.id.tab_text_tv).setTextColor(Color.parseColor("#363636"))
                        tl.getTabAt(position)!!.customView!!.findViewById<TextView>(R.id.tab_text_tv).setTextSize(TypedValue.COMPLEX_UNIT_SP,18f)
                        tl.getTabAt(position)!!.customView!!.findViewById<View>(R.id.isSelected).visibility = View.VISIBLE
                    }
                }
            }
        })
    }


    /**
     * Posting the event as sticky means subscribers that register after this post still receive
     * the FirstLocationModel.
     */
    override fun repostRefreshData() {
        EventBus.getDefault().postSticky(FirstLocationModel())
    }

    /**
     * Serves pages directly from the fragments list, so getItem and getCount follow whatever
     * parseData last built.
     */
    private inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

    }

    private fun initViewPager() {
        if(isAttachedToActivity){
            val fragmentManager = childFragmentManager
            viewPager.adapter = MyPagerAdapter(fragmentManager)
        }
    }

    /**
     * Because the subscription is sticky, an event posted before registration is still delivered
     * on the main thread. Removing it stops it from being delivered again. If the tabs are not
     * built yet, getTabAt gives null and nothing is selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventSelectTab(event: Events.SwitchTabEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        tl.getTabAt(event.index)?.select()
    }


}
