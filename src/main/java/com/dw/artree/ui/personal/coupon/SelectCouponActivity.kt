/*
 * Lets the user pick a coupon, with an available page and an unavailable page under a bold tab
 * strip. The caller passes a price and an optional coupon id through start. Both are read lazily
 * from the intent and reach the pages only through SelectCouponPagerAdapter. Setup runs in a fixed
 * order: layout, then top bar and info icon, then tabs and pager.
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
import com.dw.artree.ui.community.SelectCouponPagerAdapter
import com.dw.artree.ui.webview.WebPageActivity
import com.dw.utils.tinker.util.ArtreeApplicationContext
import com.qmuiteam.qmui.widget.QMUITabSegment
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.QMUIViewPager

class SelectCouponActivity : BaseFragmentActivity() {
    val topBar by lazy { rootView.findViewById<QMUITopBar>(R.id.topbar) }
    val tab by lazy { rootView.findViewById<QMUITabSegment>(R.id.tab) }

    val viewpager by lazy { rootView.findViewById<QMUIViewPager>(R.id.viewPager) }
    val iv_desc by lazy{rootView.findViewById<ImageView>(R.id.iv_desc)}
    /**
     * getStringExtra gives null if the caller set no price.
     */
    val price by lazy{intent.getStringExtra("price")}
    /**
     * Falls back to 0 when the intent carries no couponId extra.
     */
    val couponId by lazy{intent.getLongExtra("couponId",0)}


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reuses the coupon list layout, so that layout must hold every view id looked up above.
        addRootGroupView(R.layout.activity_my_coupon)
        initView()
        initTabViewPager()

    }


    companion object {
        /**
         * This is the only place the price and couponId extras are written, and the lazy fields
         * read them back under the same keys.
         */
        fun start(context: Context, price:String, couponId:Long?) {

            val intent = Intent(context, SelectCouponActivity::class.java)
            intent.putExtra("price",price)
            intent.putExtra("couponId",couponId)
            context.startActivity(intent)
        }
    }

    override fun getContextViewId() = R.id.root_id

    fun initView() {

        topBar.addLeftBackImageButton().setOnClickListener {
            popBackStack()
        }
        // The title and info icon are set up the same way as on the coupon list screen.
        topBar.setTitle("我的优惠券").typeface = Typeface.DEFAULT_BOLD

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

        // Only two tabs are added here, and their order must match the adapter's pages.
        tab.addTab(QMUITabSegment.Tab("可用优惠券")).let {
            it.setDefaultNormalColor(Color.parseColor("#BDBDBD"))
            it.setDefaultSelectedColor(Color.parseColor("#363636"))
        }

        tab.addTab(QMUITabSegment.Tab("不可用优惠券")).let {
            it.setDefaultNormalColor(Color.parseColor("#BDBDBD"))
            it.setDefaultSelectedColor(Color.parseColor("#363636"))
        }

        tab.setIndicatorDrawable(this.resources.getDrawable(R.drawable.indicator))
        // With false for the second argument, the two tabs above supply the titles, not the
        // adapter.
        tab.setupWithViewPager(viewpager, false,true)

        // The price and coupon id from the intent are handed to the adapter, which builds both
        // pages.
        viewpager.adapter = SelectCouponPagerAdapter(supportFragmentManager, price, couponId)


        tab.selectTab(0)
    }

}
