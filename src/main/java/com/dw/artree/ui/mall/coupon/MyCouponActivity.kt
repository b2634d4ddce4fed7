/*
 * Shows the user's coupons on a screen with a top bar and three tabs linked to a pager of coupon
 * lists. The topbar, tabs and contentPager properties look up rootView lazily on first access. So
 * onCreate must attach the layout before it touches any of them. Linking the tabs to the pager
 * creates both views and gives the pager its adapter.
 */
package com.dw.artree.ui.mall.coupon

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.KeyEvent
import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.ui.community.CouponContentPagerAdapter
import com.qmuiteam.qmui.widget.QMUITabSegment
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.QMUIViewPager

/**
 * 我的优惠券页面
 */
class MyCouponActivity : BaseFragmentActivity() {

    private val topbar: QMUITopBar by lazy { rootView.findViewById<QMUITopBar>(R.id.topbar) }

    /**
     * Built on first access. Only the selected tab is drawn bold, the three tabs are added in a
     * fixed order, and the indicator drawable is set.
     */
    val tabs: QMUITabSegment by lazy {

        val tab = QMUITabSegment.Tab("未使用")
        tab.contentWidth = 10
        rootView.findViewById<QMUITabSegment>(R.id.tabs).apply {
            setTypefaceProvider(object : QMUITabSegment.TypefaceProvider {
                override fun isSelectedTabBold(): Boolean {
                    return true
                }

                override fun isNormalTabBold(): Boolean {
                    return false
                }
            })
            addTab(tab)
            addTab(
                    QMUITabSegment.Tab("已使用").apply {
                        setDefaultNormalColor(Color.parseColor("#BFBFBF"))
                        setDefaultSelectedColor(Color.parseColor("#212121"))
                    }
            )
            addTab(
                    QMUITabSegment.Tab("已失效").apply {
                        setDefaultNormalColor(Color.parseColor("#BFBFBF"))
                        setDefaultSelectedColor(Color.parseColor("#212121"))
                    }
            )

            indicatorDrawable = resources.getDrawable(R.drawable.indicator)
        }
    }

    /**
     * The adapter is set when the pager is created, and it gets the activity's fragment manager to
     * host the coupon list pages.
     */
    val contentPager: ViewPager by lazy {
        rootView.findViewById<QMUIViewPager>(R.id.content_pager).apply {
            adapter = CouponContentPagerAdapter(supportFragmentManager)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before any lazy view property is read, because each one calls
        // findViewById on rootView.
        addRootGroupView(R.layout.activity_coupon_layout)

        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.setTitle("优惠券")

        // Passing false for the adapter-title flag keeps the three tabs added above instead of
        // taking titles from the adapter.
        tabs.setupWithViewPager(contentPager, false, true)
    }


    companion object {
        /**
         * Starts this screen with a plain explicit intent that carries no extras.
         */
        fun startMyCouponActivity(context: Context) {
            context.startActivity(Intent(context, MyCouponActivity::class.java))
        }
    }

    /**
     * Back finishes the activity here, and the event is still passed to the superclass handler
     * afterwards.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> finish()
        }
        return super.onKeyDown(keyCode, event)
    }
}
