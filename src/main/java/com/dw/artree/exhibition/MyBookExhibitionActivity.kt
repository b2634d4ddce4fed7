/*
 * Shows a two-tab screen: a ViewPager holds two MyCompanionFragment pages created by position,
 * above two text tabs that each have an indicator view. Tapping a tab and swiping a page both go
 * through setIndicator, which restyles the tabs and moves the pager, so the tab state and the
 * visible page stay in step. Views are looked up lazily from rootView, so they resolve only after
 * onCreate has inflated the layout with addRootGroupView. The companion helper starts the activity
 * from any Context.
 */
package com.dw.artree.exhibition

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity

class MyBookExhibitionActivity : BaseFragmentActivity() {

    /**
     * Each lookup runs on first access, so none of these views may be touched before
     * addRootGroupView in onCreate.
     */
    val viewPager by lazy { rootView.findViewById<ViewPager>(R.id.my_companion_content) }
    val back by lazy { rootView.findViewById<ImageView>(R.id.img_btn) }
    val myBooking by lazy { rootView.findViewById<TextView>(R.id.my_booking) }
    val myJoin by lazy { rootView.findViewById<TextView>(R.id.my_join) }
    val indicator1 by lazy { rootView.findViewById<View>(R.id.indicator1) }
    val indicator2 by lazy { rootView.findViewById<View>(R.id.indicator2) }

    var myCompanionAdapter: MyPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This has to run before the listeners below, since their first use of the lazy views
        // triggers the findViewById calls.
        addRootGroupView(R.layout.activity_my_booking_exhibition_layout)

        this.back.setOnClickListener { finish() }

        // The tab labels map to pager positions: myBooking is page 0 and myJoin is page 1.
        this.myJoin.setOnClickListener { setIndicator(1) }

        this.myBooking.setOnClickListener { setIndicator(0) }

        // With only two pages, a limit of 2 keeps both pages' views built while they are off
        // screen.
        viewPager.offscreenPageLimit = 2
        val fragmentManager = supportFragmentManager
        myCompanionAdapter = MyPagerAdapter(fragmentManager)
        viewPager.adapter = myCompanionAdapter
        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Swiping routes into the same method as the tab clicks, so the tab colours and
            // indicators follow the page.
            override fun onPageSelected(position: Int) {
                setIndicator(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

    }

    /**
     * Indexes other than 0 and 1 are ignored. For example, setIndicator(1) turns myJoin dark and
     * myBooking light, shows indicator2, hides indicator1 and moves the pager to page 1.
     */
    fun setIndicator(index: Int) {
        when (index) {
            0 -> {
                myBooking.setTextColor(Color.parseColor("#FF212121"))
                myJoin.setTextColor(Color.parseColor("#FFBDBDBD"))
                indicator1.visibility = View.VISIBLE
                indicator2.visibility = View.GONE
                viewPager.currentItem = 0
            }
            1 -> {
                myBooking.setTextColor(Color.parseColor("#FFBDBDBD"))
                myJoin.setTextColor(Color.parseColor("#FF212121"))
                indicator2.visibility = View.VISIBLE
                indicator1.visibility = View.GONE
                viewPager.currentItem = 1
            }
        }
    }

    /**
     * The back key finishes the activity directly. The event is still passed to the superclass,
     * and its result is returned.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun getContextViewId(): Int {
        return R.id.root_id
    }

    class MyPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

        /**
         * The position (0 or 1) is handed to the fragment, which decides from it which list to
         * show.
         */
        override fun getItem(position: Int): Fragment {
            return MyCompanionFragment.newInstance(position)
        }

        override fun getCount(): Int {
            // This count must match the two indexes that setIndicator handles.
            return 2
        }
    }

    companion object {

        fun startMyBookExhibitionActivity(context: Context) {
            context.startActivity(Intent(context, MyBookExhibitionActivity::class.java))
        }
    }
}
