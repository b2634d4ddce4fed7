/*
 * Shows the order list screen: a top bar whose back button finishes the activity, a tab segment
 * with five status tabs, and a pager of fragments. The views are lazy properties read from
 * rootView, so nothing may touch them before addRootGroupView has inflated the layout in onCreate.
 * The tabs are added by hand, and then bound to the pager so that switching tabs and swiping pages
 * stay in step.
 */
package com.dw.artree.orders

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.ViewPager
import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.ui.community.ShopOrderContentPagerAdapter
import com.qmuiteam.qmui.widget.QMUITabSegment
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.QMUIViewPager

/**
 * 订单列表
 *
 * @see BaseFragmentActivity
 */
class ShoppingOrderAct : BaseFragmentActivity() {

    companion object {
        /**
         * Opens the screen with a plain explicit intent; it passes no extras, since the screen
         * needs no input.
         */
        fun startShoppingOrderAct(context: Context) {
            context.startActivity(Intent(context, ShoppingOrderAct::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addRootGroupView(R.layout.activity_order_layout)
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.setTitle("我的订单")
        // This first reads tabs and contentPager, which resolves both lazies. Passing false for
        // the adapter titles keeps the hand-made tab texts, and true keeps the tabs refreshed when
        // the adapter changes.
        tabs.setupWithViewPager(contentPager, false, true)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private val topbar by lazy {
        rootView.findViewById<QMUITopBar>(R.id.topbar)
    }

    val tabs by lazy {
        // The first tab gets no custom colours, so it uses the segment's default colours, while
        // the four status tabs set their own.
        val tab = QMUITabSegment.Tab(
                "全部"
        )

        val tabSegment = rootView.findViewById<QMUITabSegment>(R.id.tabs)

        // Normal tabs are drawn regular and only the selected tab is bold.
        tabSegment.setTypefaceProvider(object : QMUITabSegment.TypefaceProvider {
            override fun isNormalTabBold(): Boolean {
                return false
            }

            override fun isSelectedTabBold(): Boolean {
                return true
            }
        })

        tabSegment.apply {
            addTab(tab)
            addTab(
                    QMUITabSegment.Tab(
                            "待付款"
                    ).apply {
                        setDefaultNormalColor(Color.parseColor("#393939"))
                        setDefaultSelectedColor(Color.parseColor("#3d3d3d"))
                    }
            )

            addTab(
                    QMUITabSegment.Tab(
                            "待发货"
                    ).apply {
                        setDefaultNormalColor(Color.parseColor("#393939"))
                        setDefaultSelectedColor(Color.parseColor("#3d3d3d"))
                    }

            )

            addTab(
                    QMUITabSegment.Tab(
                            "待收货"
                    ).apply {
                        setDefaultNormalColor(Color.parseColor("#393939"))
                        setDefaultSelectedColor(Color.parseColor("#3d3d3d"))
                    }

            )

            addTab(
                    QMUITabSegment.Tab(
                            "待评价"
                    ).apply {
                        setDefaultNormalColor(Color.parseColor("#393939"))
                        setDefaultSelectedColor(Color.parseColor("#3d3d3d"))
                    }

            )

            // Sets the drawable shown under the selected tab.
            setIndicatorDrawable(resources.getDrawable(R.drawable.indicator))
        }
    }

    /**
     * Typed as a plain ViewPager even though the view is a QMUIViewPager. The adapter is attached
     * on first access, so the pager already has its pages when setupWithViewPager binds the tabs
     * to it.
     */
    val contentPager: ViewPager by lazy {
        rootView.findViewById<QMUIViewPager>(R.id.content_pager).apply {
            adapter = ShopOrderContentPagerAdapter(supportFragmentManager)
        }

    }
}
