/*
 * Shows the user's coupons as four swipeable pages under a bold tab strip, with a back button and
 * an info icon that opens the coupon rules web page. The lazy view fields read rootView, so
 * onCreate must add the layout before initView and initTabViewPager touch them. The tabs are added
 * by hand and matched to pages by position, so their order must follow the page order of
 * MyCouponPagerAdapter.
 */
package com.dw.artree.ui.personal.coupon

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.widget.ImageView

import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.ui.community.MyCouponPagerAdapter
import com.dw.artree.ui.webview.WebPageActivity
import com.dw.utils.tinker.util.ArtreeApplicationContext
import com.qmuiteam.qmui.widget.QMUITabSegment
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.QMUIViewPager

class MyCouponActivity : BaseFragmentActivity() {
    /**
     * Each view is looked up only once, on first access, inside the layout added to rootView.
     */
    val topBar by lazy { rootView.findViewById<QMUITopBar>(R.id.topbar) }
    val tab by lazy { rootView.findViewById<QMUITabSegment>(R.id.tab) }

    val viewpager by lazy { rootView.findViewById<QMUIViewPager>(R.id.viewPager) }
    val iv_desc by lazy{rootView.findViewById<ImageView>(R.id.iv_desc)}


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before initView, because every lazy view field resolves inside this layout.
        addRootGroupView(R.layout.activity_my_coupon)
        initView()
        initTabViewPager()

    }


    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyCouponActivity::class.java))
        }
    }

    override fun getContextViewId() = R.id.root_id

    fun initView() {

        // Back leaves this screen through the base activity's popBackStack.
        topBar.addLeftBackImageButton().setOnClickListener {
            popBackStack()
        }
        topBar.setTitle("我的优惠券").typeface = Typeface.DEFAULT_BOLD

        // The info icon opens the coupon description page in a web view and passes the stored
        // access token, which is asserted non-null here.
        iv_desc.setOnClickListener {
            WebPageActivity.start(
                ArtreeApplicationContext.context,
                "https://web.app.example/h5/app/#/couponDescription",
                Prefs.accessToken!!
            )
        }

    }

    fun initTabViewPager() {
        tab.setTypefaceProvider(object : QMUITabSegment.TypefaceProvider {
            override fun isNormalTabBold(): Boolean {
                return true
            }

            override fun isSelectedTabBold(): Boolean {
                return true
            }
        }
        )

        // All four tabs use the same grey normal colour and dark selected colour, and their order
        // sets the page each one selects.
        tab.addTab(QMUITabSegment.Tab("可使用")).let {
            it.setDefaultNormalColor(Color.parseColor("#BDBDBD"))
            it.setDefaultSelectedColor(Color.parseColor("#363636"))
        }

        tab.addTab(QMUITabSegment.Tab("已使用")).let {
            it.setDefaultNormalColor(Color.parseColor("#BDBDBD"))
            it.setDefaultSelectedColor(Color.parseColor("#363636"))
        }

        tab.addTab(
            QMUITabSegment.Tab("已赠送")
        ).let {
            it.setDefaultNormalColor(Color.parseColor("#BDBDBD"))
            it.setDefaultSelectedColor(Color.parseColor("#363636"))
        }

        tab.addTab(
            QMUITabSegment.Tab("已过期")
        ).let {
            it.setDefaultNormalColor(Color.parseColor("#BDBDBD"))
            it.setDefaultSelectedColor(Color.parseColor("#363636"))
        }

        // The indicator drawable is drawn under the selected tab.
        tab.setIndicatorDrawable(this.resources.getDrawable(R.drawable.indicator))
        // False for the second argument keeps the titles of the tabs added above instead of taking
        // them from the adapter, so the adapter's page count and order must match them.
        tab.setupWithViewPager(viewpager, false,true)

        viewpager.adapter = MyCouponPagerAdapter(supportFragmentManager)


        // Opens on the first tab.
        tab.selectTab(0)
    }

}
