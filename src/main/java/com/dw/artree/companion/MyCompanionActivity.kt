/*
 * Shows the user's own companions: a top bar with a back button and a bold title, plus two tabs
 * tied to a view pager whose pages come from MyCompanionPagerAdapter. onCreate must call
 * addRootGroupView before initView and initTabViewPager. The lazily found views search rootView on
 * first use, so they need the layout in place first.
 */
package com.dw.artree.companion

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.ui.community.MyCompanionPagerAdapter
import com.qmuiteam.qmui.widget.QMUITabSegment
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.QMUIViewPager

class MyCompanionActivity : BaseFragmentActivity() {

    companion object {
        /**
         * Starts this activity with an intent that carries no extras, so the screen needs no
         * arguments.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, MyCompanionActivity::class.java))
        }
    }

    /**
     * This is looked up in rootView on first access, so it must not be read before
     * addRootGroupView has run.
     */
    val topBar: QMUITopBar by lazy { rootView.findViewById<QMUITopBar>(R.id.topbar) }
    val tab: QMUITabSegment by lazy { rootView.findViewById<QMUITabSegment>(R.id.tab) }
    val viewpager: QMUIViewPager by lazy { rootView.findViewById<QMUIViewPager>(R.id.viewPager) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addRootGroupView(R.layout.activity_my_companion)
        initView()
        initTabViewPager()
    }

    fun initView() {
        // The back button calls popBackStack from BaseFragmentActivity.
        topBar.addLeftBackImageButton().setOnClickListener { popBackStack() }
        val textView = topBar.setTitle("我的约伴")
        textView.typeface = Typeface.DEFAULT_BOLD
    }

    fun initTabViewPager() {
        // Both selected and unselected tab titles are drawn in bold.
        tab.setTypefaceProvider(object : QMUITabSegment.TypefaceProvider {
            override fun isSelectedTabBold(): Boolean {
                return true
            }

            override fun isNormalTabBold(): Boolean {
                return true
            }

        })
        val createdTab = tab.addTab(QMUITabSegment.Tab("我发起的"))
        createdTab.setDefaultNormalColor(Color.parseColor("#BDBDBD"))
        createdTab.setDefaultSelectedColor(Color.parseColor("#363636"))
        val joinedTab = tab.addTab(QMUITabSegment.Tab("我参加的"))
        joinedTab.setDefaultNormalColor(Color.parseColor("#BDBDBD"))
        joinedTab.setDefaultSelectedColor(Color.parseColor("#363636"))
        tab.setIndicatorDrawable(resources.getDrawable(R.drawable.indicator))
        // Links tab selection to the pager position, and tab 0 is then selected. The pager's
        // adapter is assigned only after this linking.
        tab.setupWithViewPager(viewpager, false, true)
        tab.selectTab(0);

        viewpager.adapter = MyCompanionPagerAdapter(supportFragmentManager)
    }

    /**
     * Gives the base activity the view id it treats as the root container.
     */
    override fun getContextViewId(): Int {
        return R.id.root_id
    }

}
