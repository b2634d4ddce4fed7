/*
 * Shows a four-page swipeable onboarding guide, then sends the user to login or to the main
 * screen. onCreateView inflates the pager layout and one view per page, and the adapter serves
 * those same four view objects for as long as the pager exists. The skip text and the start button
 * on the last page both call presenter.completeGuides(), which chooses between showLoginUI and
 * showMainUI. Each page change runs initDotView, which redraws the four indicator dots so the
 * current page's dot is larger and filled.
 */
package com.dw.artree.ui.launcher

import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import com.blankj.utilcode.util.ActivityUtils
import com.dw.artree.CommonUtils.Companion.dp2px
import com.dw.artree.R
import com.dw.artree.base.BaseFragment
import com.dw.artree.inflate
import com.dw.artree.ui.login.LoginActivity
import com.dw.artree.ui.main.MainActivity
import kotlinx.android.synthetic.main.fragment_launch_guide.view.*

class GuideFragment : BaseFragment(), GuideContract.View {
    override lateinit var root: View

    override val presenter = GuidePresenter(this)

    override fun onCreateView(): View {
        val mRootView = inflate(context!!, R.layout.fragment_launch_guide)
        // Order matters: index i in this list is page i in the pager and dot i+1 in initDotView.
        val views = listOf<View>(inflate(mRootView.context, R.layout.view_launch_guide1),
                inflate(mRootView.context, R.layout.view_launch_guide2),
                inflate(mRootView.context, R.layout.view_launch_guide3),
                inflate(mRootView.context, R.layout.view_launch_guide4))
        // Only the fourth page has startBTN, so only that page offers the start button.
        views[3].findViewById<ImageButton>(R.id.startBTN).setOnClickListener { presenter.completeGuides() }
        // The skip control sits on the outer layout, so it can be reached from every page and ends
        // the guide the same way.
        mRootView.findViewById<View>(R.id.jump_tv).setOnClickListener { presenter.completeGuides() }
        mRootView.viewPager.adapter = GuideViewPagerAdapter(views)
        // Only onPageSelected does anything, so the dots change when the pager reports a newly
        // selected page, not during a drag. initDotView is not called during creation, so the dots
        // keep their layout look until the first page change.
        mRootView.viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                initDotView(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        return mRootView
    }

    // Dot views are looked up on the first initDotView call and reused after that; until then they
    // stay null.
    var dot1: View? = null
    var dot2: View? = null
    var dot3: View? = null
    var dot4: View? = null
    // Needs the fragment view to exist (view!!), which is true while the pager sends callbacks.
    // Every dot is first reset to the white background. The when block then makes the chosen dot
    // 10dp with the yellow fill and the others 8dp white; for example, index 2 gives dot3 10x10dp
    // yellow and dot1, dot2, dot4 8x8dp white. An index outside 0..3 leaves all dots white at
    // their previous sizes.
    fun initDotView(index: Int) {
        if (dot1 == null){
            dot1 = view!!.findViewById(R.id.dot1)
            dot2 = view!!.findViewById(R.id.dot2)
            dot3 = view!!.findViewById(R.id.dot3)
            dot4 = view!!.findViewById(R.id.dot4)
        }
        dot1!!.setBackgroundResource(R.drawable.border_yellow_solid_white)
        dot2!!.setBackgroundResource(R.drawable.border_yellow_solid_white)
        dot3!!.setBackgroundResource(R.drawable.border_yellow_solid_white)
        dot4!!.setBackgroundResource(R.drawable.border_yellow_solid_white)

        when(index){
            0 -> {
                dot1!!.layoutParams.width = dp2px(10)
                dot1!!.layoutParams.height = dp2px(10)
                dot1!!.setBackgroundResource(R.drawable.border_yellow_solid_yellow)
                dot2!!.layoutParams.width = dp2px(8)
                dot2!!.layoutParams.height = dp2px(8)
                dot2!!.setBackgroundResource(R.drawable.border_yellow_solid_white)
                dot3!!.layoutParams.width = dp2px(8)
                dot3!!.layoutParams.height = dp2px(8)
                dot3!!.setBackgroundResource(R.drawable.border_yellow_solid_white)
                dot4!!.layoutParams.width = dp2px(8)
                dot4!!.layoutParams.height = dp2px(8)
                dot4!!.setBackgroundResource(R.drawable.border_yellow_solid_white)
            }
            1 -> {
                dot1!!.layoutParams.width = dp2px(8)
                dot1!!.layoutParams.height = dp2px(8)
                dot1!!.setBackgroundResource(R.drawable.border_yellow_solid_white)
                dot2!!.layoutParams.width = dp2px(10)
                dot2!!.layoutParams.height = dp2px(10)
                dot2!!.setBackgroundResource(R.drawable.border_yellow_solid_yellow)
                dot3!!.layoutParams.width = dp2px(8)
                dot3!!.layoutParams.height = dp2px(8)
                dot3!!.setBackgroundResource(R.drawable.border_yellow_solid_white)
                dot4!!.layoutParams.width = dp2px(8)
                dot4!!.layoutParams.height = dp2px(8)
                dot4!!.setBackgroundResource(R.drawable.border_yellow_solid_white)
            }
            2 -> {
                dot1!!.layoutParams.width = dp2px(8)
                dot1!!.layoutParams.height = dp2px(8)
                dot1!!.setBackgroundResource(R.drawable.border_yellow_solid_white)
                dot2!!.layoutParams.width = dp2px(8)
                dot2!!.layoutParams.height = dp2px(8)
                dot2!!.setBackgroundResource(R.drawable.border_yellow_solid_white)
                dot3!!.layoutParams.width = dp2px(10)
                dot3!!.layoutParams.height = dp2px(10)
                dot3!!.setBackgroundResource(R.drawable.border_yellow_solid_yellow)
                dot4!!.layoutParams.width = dp2px(8)
                dot4!!.layoutParams.height = dp2px(8)
                dot4!!.setBackgroundResource(R.drawable.border_yellow_solid_white)
            }
            3 -> {
                dot1!!.layoutParams.width = dp2px(8)
                dot1!!.layoutParams.height = dp2px(8)
                dot1!!.setBackgroundResource(R.drawable.border_yellow_solid_white)
                dot2!!.layoutParams.width = dp2px(8)
                dot2!!.layoutParams.height = dp2px(8)
                dot2!!.setBackgroundResource(R.drawable.border_yellow_solid_white)
                dot3!!.layoutParams.width = dp2px(8)
                dot3!!.layoutParams.height = dp2px(8)
                dot3!!.setBackgroundResource(R.drawable.border_yellow_solid_white)
                dot4!!.layoutParams.width = dp2px(10)
                dot4!!.layoutParams.height = dp2px(10)
                dot4!!.setBackgroundResource(R.drawable.border_yellow_solid_yellow)
            }
        }
    }

    // Serves a fixed list of prebuilt views, so getCount is the list size and pages are attached
    // and detached rather than rebuilt.
    private class GuideViewPagerAdapter(private val views: List<View>) : PagerAdapter() {
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // instantiateItem returns the page view itself as its key object, so equality with
            // that view identifies the page.
            return view == obj
        }

        override fun getCount(): Int {
            return views.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): View {
            val view = views[position]
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // Removing the view here is what allows instantiateItem to add the same view object
            // again later, because adding a view that already has a parent throws.
            container.removeView(views[position])
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.start()
    }

    // Opens the login screen, then calls the base class's popBackStack.
    override fun showLoginUI() {
        ActivityUtils.startActivity(LoginActivity::class.java)
        popBackStack()
    }

    override fun showMainUI() {
        ActivityUtils.startActivity(MainActivity::class.java)
        popBackStack()
    }
}
