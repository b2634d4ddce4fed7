/*
 * Shows the user's ticket orders under three tabs: pending payment, completed and cancelled. The
 * tabs are linked to a pager. onCreate adds the layout to the base activity's root view, wires the
 * back button and bold title, and then calls initTabViewPager, which styles and adds the tabs and
 * attaches the OrderContentPagerAdapter pages.
 */
package com.dw.artree.ui.personal

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.KeyEvent

import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.ui.community.OrderContentPagerAdapter
import com.qmuiteam.qmui.widget.QMUITabSegment
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.QMUIViewPager

class MyOrderActivity : BaseFragmentActivity() {

    companion object {
        fun startMyOrderActivity(context: Context) {
            context.startActivity(Intent(context, MyOrderActivity::class.java))
        }
    }

    /**
     * Views are looked up lazily in rootView on first use, which onCreate reaches only after
     * addRootGroupView has added the layout.
     */
    private val topbar: QMUITopBar by lazy { rootView.findViewById<QMUITopBar>(R.id.topbar) }

    val tabs: QMUITabSegment by lazy { rootView.findViewById<QMUITabSegment>(R.id.tabs) }
    val contentPager: ViewPager by lazy { rootView.findViewById<QMUIViewPager>(R.id.content_pager) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addRootGroupView(R.layout.activity_order_layout)
        topbar.addLeftBackImageButton().setOnClickListener { popBackStack() }
        topbar.setTitle("我的票务订单").typeface = Typeface.DEFAULT_BOLD
        initTabViewPager()
    }

    fun initTabViewPager() {
        // Only the selected tab's text is bold.
        tabs.setTypefaceProvider(object : QMUITabSegment.TypefaceProvider {
            override fun isNormalTabBold(): Boolean {
                return false
            }

            override fun isSelectedTabBold(): Boolean {
                return true
            }
        })
        tabs.setDefaultNormalColor(Color.parseColor("#BDBDBD"))
        tabs.setDefaultSelectedColor(Color.parseColor("#363636"))
        // Tabs map to pager pages by index, so this order must match the page order of
        // OrderContentPagerAdapter.
        tabs.addTab(QMUITabSegment.Tab("待付款"))
        tabs.setDefaultNormalColor(Color.parseColor("#BDBDBD"))
        tabs.setDefaultSelectedColor(Color.parseColor("#363636"))
        tabs.addTab(QMUITabSegment.Tab("已完成"))
        tabs.setDefaultNormalColor(Color.parseColor("#BDBDBD"))
        tabs.setDefaultSelectedColor(Color.parseColor("#363636"))
        tabs.addTab(QMUITabSegment.Tab("已取消"))
        contentPager.adapter = OrderContentPagerAdapter(supportFragmentManager)
        tabs.setIndicatorDrawable(resources.getDrawable(R.drawable.indicator))
        // false keeps the tabs added above instead of taking titles from the adapter.
        tabs.setupWithViewPager(contentPager, false, true)
        // Opens on the first tab, pending payment.
        tabs.selectTab(0)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key finishes the activity, and the event still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }


}
