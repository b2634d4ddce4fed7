/*
 * Shows a mall product's detail screen: a top image pager, a header with price, title, freight,
 * coupons and services, and a list of detail sections, plus dialogs for coupons, return service,
 * sharing and picking specs. onCreate wires the clicks and calls presenter.start(); the presenter
 * fills commodityDetails and calls back loadDetailSuccess, which binds every view. Spec choices
 * live in selectMallId and selectValue, which outlive each spec dialog. Once every property has a
 * choice and presenter.mallPrice is set, the dialog joins the ids into properties and either adds
 * to the cart through the presenter or builds a one-item order for ConfirmBuyAct. The three top
 * tabs and the detail list drive each other through smoothMoveToPosition and a scroll listener.
 */
package com.dw.artree.ui.mall.commoditydetails

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.CommonUtils
import com.dw.artree.DialogUtils
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.ShareUtils
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.common.GlideUtils
import com.dw.artree.inflate
import com.dw.artree.model.Coupon
import com.dw.artree.model.Detail
import com.dw.artree.model.Goods
import com.dw.artree.model.MallDetailsData
import com.dw.artree.model.ShoppingCartModel
import com.dw.artree.picUrl
import com.dw.artree.shopping.shoppingcart.ConfirmBuyAct
import com.dw.artree.shopping.shoppingcart.ShoppingCartAct
import com.dw.utils.HtmlUtils
import com.dw.utils.tinker.util.ArtreeApplicationContext
import com.qmuiteam.qmui.widget.QMUIAppBarLayout
import com.qmuiteam.qmui.widget.QMUICollapsingTopBarLayout
import com.qmuiteam.qmui.widget.QMUITabSegment

import java.util.HashMap

import org.apache.commons.lang3.StringUtils
import org.greenrobot.eventbus.EventBus

/**
 * Implements the View side of CommodityDetailsContract; the override members below are the state
 * and callbacks the contract exposes to the presenter, including loadDetailSuccess,
 * collectionSuccess and cancelCollection.
 */
class CommodityDetailsActivity : BaseFragmentActivity(), CommodityDetailsContract.View {

    /**
     * Lazy, so the presenter is created on first use, which is presenter.start() at the end of
     * onCreate, since the click handlers only run later.
     */
    override val presenter: CommodityDetailsContract.Presenter by lazy { CommodityDetailsPresenter(this) }

    override lateinit var root: View

    /**
     * Read once from the launching intent; it is -1 when the extra is missing, as when the
     * activity is not opened through start().
     */
    override val argId: Long by lazy { intent.getLongExtra(ARG_ID, -1) }

    companion object {

        const val ARG_ID = "id"

        /**
         * Stores the product id under ARG_ID, which argId reads back. The context is used only to
         * build the intent; ActivityUtils does the launch.
         */
        fun start(context: Context, id: Long) {
            val intent = Intent(context, CommodityDetailsActivity::class.java)
            intent.putExtra(ARG_ID, id)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Stays null until loadDetailSuccess builds it from the loaded details.
     */
    var commodityDetailsAdapter: CommodityDetailsAdapter? = null

    /**
     * The rootView lookups are lazy, so they resolve only after addView in onCreate has put the
     * layout in place.
     */
    private val collapsingLayout by lazy<QMUICollapsingTopBarLayout> { rootView.findViewById(R.id.collapsing_layout) }

    private val viewPager by lazy<ViewPager> { rootView.findViewById(R.id.viewPager) }

    private val pageIndex by lazy<TextView> { rootView.findViewById(R.id.page_index) }

    private val back by lazy<ImageView> { rootView.findViewById(R.id.back_iv) }

    private val shoppingCart by lazy<ImageView> { rootView.findViewById(R.id.shopping_cart_iv) }

    private val menu by lazy<ImageView> { rootView.findViewById(R.id.menu_iv) }

    /**
     * Inflated in onCreate and later added as the detail adapter's header. Every header-based lazy
     * view below reads it, so it must be assigned before any of them is touched.
     */
    private lateinit var header: View

    private val priceTV by lazy<TextView> { header.findViewById(R.id.tv_price) }

    private val titleTV by lazy<TextView> { header.findViewById(R.id.tv_title) }

    private val freightTV by lazy<TextView> { header.findViewById(R.id.tv_freight) }

    private val supportsNameTV by lazy<TextView> { header.findViewById(R.id.tv_supports_name) }

    private val couponRV by lazy<RecyclerView> { header.findViewById(R.id.rv_coupon) }

    /**
     * Holds the coupons for the header strip; loadDetailSuccess either refills it with two entries
     * or replaces it with a copy of the full list.
     */
    private var couponUI = mutableListOf<Coupon>()

    private val couponLayout by lazy<RelativeLayout> { header.findViewById(R.id.coupon_layout) }

    private val returnServiceLayout by lazy<RelativeLayout> { header.findViewById(R.id.return_service_layout) }

    private val selectionDetailsLayout by lazy<RelativeLayout> { header.findViewById(R.id.selection_details_layout) }

    private val commodityRV by lazy<RecyclerView> { rootView.findViewById(R.id.rv_commodity) }

    private val specInfoTV by lazy<TextView> { rootView.findViewById(R.id.tv_spec_info) }

    private val customerService by lazy<TextView> { rootView.findViewById(R.id.tv_customer_service) }

    override val mallCollect by lazy<TextView> { rootView.findViewById(R.id.tv_mall_collect) }

    private val addCart by lazy<TextView> { rootView.findViewById(R.id.tv_add_cart) }

    private val buy by lazy<TextView> { rootView.findViewById(R.id.tv_buy) }

    /**
     * Quantity picked in the spec dialog. It starts at 1, the minus button never takes it below 1,
     * and the plus button stops raising it at commodityDetails.stock.
     */
    override var buyNum = 1

    /**
     * Comma-joined ids of the chosen spec entries, built from the selectMallId values just before
     * buying or adding to the cart; e.g. values 11 and 27 give "11,27".
     */
    override var properties = ""

    // 所选商品的sn集合
    private var selectMallId = mutableMapOf<Long, Long>()

    // 所选属性值
    var selectValue = mutableMapOf<Long, String>()

    /**
     * Records which button opened the spec dialog: "DIALOG", "ADDCART" or "BUY". selectionDetails
     * uses it to show either the confirm button or the two-button bar.
     */
    private var selectionType = ""

    /**
     * Joined spec value names from the last confirmed choice. The bottom buy button skips the
     * dialog only when this is non-empty, and forwardConfirmBuyAct uses it as the order's spec
     * text.
     */
    private var valueName = ""

    private val commodityTab by lazy<QMUITabSegment> { rootView.findViewById(R.id.commodity_tab) }

    private val appBarLayout by lazy<QMUIAppBarLayout> { rootView.findViewById(R.id.appbar_layout) }

    /**
     * Set together with mToPosition when a tab targets an item below the visible range. The list's
     * scroll listener consumes it once scrolling goes idle and then runs a second, aligning
     * scroll.
     */
    private var mShouldScroll = false

    /**
     * Adapter position that the pending second scroll should align to the top.
     */
    private var mToPosition = 0

    private var shareContent = ""

    override var alwaysNotEnableSet = mutableSetOf<Long>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // addView places the layout into the base activity's root; the lazy rootView lookups
        // depend on this happening first.
        addRootGroupView(R.layout.activity_commodity_details)
        header = inflate(this, R.layout.view_commodity_detail)

        // 返回键监听
        back.setOnClickListener { popBackStack() }
        // 购物车监听
        shoppingCart.setOnClickListener {
            ShoppingCartAct.startToShopCartAct(this)
        }
        // 菜单监听
        menu.setOnClickListener { showShareDialog() }

        // 优惠券监听
        couponLayout.setOnClickListener {
            // The coupon, spec, add-to-cart and buy actions all do nothing before the details load
            // or while the product's status name is "OFF".
            if (presenter.commodityDetails != null && presenter.commodityDetails!!.status.name != "OFF")
                selectCoupon(presenter.commodityDetails!!.coupons)
        }

        // 退换货服务监听
        returnServiceLayout.setOnClickListener { returnService() }

        // 所选详情监听
        selectionDetailsLayout.setOnClickListener {
            if (presenter.commodityDetails != null && presenter.commodityDetails!!.status.name != "OFF") {
                selectionType = "DIALOG"
                selectionDetails()
            }
        }

        // 客服监听
        customerService.setOnClickListener {
            CommonUtils.contactShopService(this)
        }

        // 商品收藏的监听
        mallCollect.setOnClickListener {
            presenter.merchandiseCollection()
        }

        // 弹出dialog让用户选择商品属性，然后加商品入购物车
        addCart.setOnClickListener {
            if (presenter.commodityDetails != null && presenter.commodityDetails!!.status.name != "OFF") {
                selectionType = "ADDCART"
                selectionDetails()
            }
        }
        // 弹出dialog让用户选择属性，然后立即购买
        buy.setOnClickListener {
            if (presenter.commodityDetails != null && presenter.commodityDetails!!.status.name != "OFF") {
                selectionType = "BUY"
                var str = ""
                // Goes straight to confirmation only when every property has a chosen entry, a
                // price for that combination is known and a spec text was confirmed earlier.
                // Otherwise it opens the spec dialog in BUY mode.
                if (presenter.commodityDetails!!.properties.size == selectMallId.size && presenter.mallPrice != null && valueName.isNotEmpty()) {
                    if (presenter.mallPrice!!.stock == 0.toLong()) {
                        ToastUtils.showShort("暂无库存")
                        return@setOnClickListener
                    }
                    var mallId = ""
                    // Joins the chosen ids in the map's iteration order with commas; the blank
                    // check keeps a leading comma off the first value.
                    for (mallID in selectMallId.values) {
                        if (!StringUtils.isBlank(mallId)) {
                            mallId = "$mallId,"
                        }
                        mallId = "$mallId$mallID"
                    }
                    properties = mallId
                    var specName = ""
                    for (specValueName in selectValue.toSortedMap().values) {
                        if (!StringUtils.isBlank(specName)) {
                            specName = "$specName；"
                        }
                        specName += specValueName
                    }
                    specInfoTV.text = specName
                    valueName = specName
                    forwardConfirmBuyAct()
                } else {
                    for (value in presenter.commodityDetails!!.properties) {
                        if (!selectMallId.containsKey(value.id)) {
                            str = str + value.name
                        }
                    }
                    selectionDetails()
                }
            }
        }

        // Only the end values 0 and 255 of the scrim animation switch the icons and the tab bar.
        // Intermediate frames leave them as they are, so the gray icons without tabs belong to one
        // end and the white icons with tabs to the other.
        collapsingLayout.setScrimUpdateListener { animation ->
            var value = animation.animatedValue
            if (value == 0) {
                back.setImageResource(R.drawable.commodity_back_gray)
                shoppingCart.setImageResource(R.drawable.commodity_shopping_cart_gray)
                menu.setImageResource(R.drawable.commodity_share_gray)
                commodityTab.visibility = View.GONE
            } else if (value == 255) {
                back.setImageResource(R.drawable.commodity_back_white)
                shoppingCart.setImageResource(R.drawable.commodity_shopping_cart_white)
                menu.setImageResource(R.drawable.commodity_share_white)
                commodityTab.visibility = View.VISIBLE
            }
        }

        //tab
        commodityTab.apply {
            addTab(QMUITabSegment.Tab("商品")).apply {
                setDefaultNormalColor(Color.parseColor("#757575"))
                setDefaultSelectedColor(Color.parseColor("#212121"))
            }
            addTab(QMUITabSegment.Tab("评价")).apply {
                setDefaultNormalColor(Color.parseColor("#757575"))
                setDefaultSelectedColor(Color.parseColor("#212121"))
            }
            addTab(QMUITabSegment.Tab("详情")).apply {
                setDefaultNormalColor(Color.parseColor("#757575"))
                setDefaultSelectedColor(Color.parseColor("#212121"))
            }
            setIndicatorDrawable(resources.getDrawable(R.drawable.indicator))
            setTypefaceProvider(TabTypefaceProvider())
            selectTab(0)
            setOnTabClickListener(object : QMUITabSegment.OnTabClickListener {
                override fun onTabClick(index: Int) {
                    when (index) {
                        0 -> {
                            // The first tab also expands the app bar after scrolling, while the
                            // other two collapse it before scrolling.
                            smoothMoveToPosition(commodityRV, 0)
                            appBarLayout.setExpanded(true)
                        }

                        1 -> {
                            appBarLayout.setExpanded(false)
                            smoothMoveToPosition(commodityRV, 1)
                        }

                        2 -> {
                            appBarLayout.setExpanded(false)
                            smoothMoveToPosition(commodityRV, 2)
                        }
                    }
                }
            })
        }

        //获取商品详情
        presenter.start()
    }


    /**
     * 转到确认购买界面
     */
    fun forwardConfirmBuyAct() {
        // Needs non-null commodityDetails and mallPrice; every caller checks mallPrice first.
        // Builds a single cart entry from the product name, picture, chosen price and buyNum, with
        // the other fields left empty, zero or null.
        var goods = Goods("",
                "",
                "",
                "",
                0.toString(),
                "",
                0,
                0,
                false,
                "",
                presenter.commodityDetails!!.name,
                presenter.commodityDetails!!.picId,
                presenter.mallPrice!!.price.toString(),
                buyNum,
                0,
                0)

        // The Detail carries the product id, a second copy of the same goods, the chosen price
        // entry's id as both a string and a number, valueName as the spec text, and the price as a
        // double.
        var detail = Detail(presenter.commodityDetails!!.id.toLong(),
                Goods("",
                        "",
                        "",
                        "",
                        0.toString(),
                        "",
                        0,
                        0,
                        false,
                        "",
                        presenter.commodityDetails!!.name,
                        presenter.commodityDetails!!.picId,
                        presenter.mallPrice!!.price.toString(),
                        buyNum,
                        0,
                        0),
                presenter.mallPrice!!.id.toString(),
                valueName,
                presenter.mallPrice!!.price.toDouble(),
                "",
                "",
                presenter.mallPrice!!.id)

        var shoppingCartData = ShoppingCartModel(null,
                presenter.commodityDetails!!.id.toLong(),
                goods,
                0,
                detail,
                buyNum,
                "",
                "",
                "",
                0,
                0.0,
                0,
                0,
                null,
                false,
                "",
                0.0,
                0.0,
                "",
                0.0,
                null,
                null,
                null,
                null,
                0,
                "",
                "",
                "",
                "",
                null,
                null,
                "",
                "",
                "",
                "",
                "",
                null,
                null,
                null,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                false,
                null,
                null,
                "",
                null,
                0.0,
                null,
                "")

        // The one-entry list goes under the map key "key", the form that
        // ConfirmBuyAct.startToShopCartAct takes.
        var dataList = mutableListOf<ShoppingCartModel>()
        dataList.add(shoppingCartData)
        val map = HashMap<String, MutableList<ShoppingCartModel>>()

        map.put("key", dataList)
        ConfirmBuyAct.startToShopCartAct(this, map)
    }

    /**
     * 显示分享
     */
    private fun showShareDialog() {
        // Returns without a dialog until the details have loaded.
        if (presenter.commodityDetails == null) return
        val title = presenter.commodityDetails!!.name.toString()

        val imgUrl = picUrl(presenter.commodityDetails!!.picId)

        val bitmap: Bitmap? = null


        val url = String.format("http://shop.example/share/index.html#/goods/%s", presenter.commodityDetails!!.id) // 微信/微信朋友圈文章内容


        // HTML tags are stripped from the description to make the share text; if nothing remains
        // after trimming, a fixed slogan is used instead.
        shareContent = HtmlUtils.delHTMLTag(presenter.commodityDetails!!.description).trim()
        if (shareContent.isEmpty()) {
            shareContent = "示例-美学生活引领者!"
        }

        // Weibo gets the title and the link folded into its text, and its share call below passes
        // an empty url instead of the link.
        val weiboContent = "【分享自@示例应用】" + title + "（阅读全文：" +
                url + "下载示例客户端：http://shop.example/h5/app/#/appDown）"


        // Inflated with the application context and no parent. Tapping rl_frame or the cancel text
        // closes the dialog through listeners that hold the builder.
        val view = LayoutInflater.from(ArtreeApplicationContext.context).inflate(R.layout.share_sdk_layout, null)

        val dialogBuilder = DialogUtils.SharePlatformDialogBuilder(this, view)

        val frameView = view.findViewById<View>(R.id.rl_frame)
        frameView.setOnClickListener(ShareDialogCloseListener(kotlin.jvm.internal.Ref.ObjectRef<Any>().also { it.element = dialogBuilder }))

        val wxView = view.findViewById<View>(R.id.weixin)
        // Each platform button dismisses the dialog before sharing, and passes the picture url and
        // a null bitmap.
        wxView.setOnClickListener {
            dialogBuilder.dismiss()
            ShareUtils.shareToPlatformOnkeyShareTxt(this, title, shareContent, imgUrl, bitmap, url, Wechat.NAME)
        }

        val wxMoMentsView = view.findViewById<View>(R.id.moment)
        wxMoMentsView.setOnClickListener {
            dialogBuilder.dismiss()
            ShareUtils.shareToPlatformOnkeyShareTxt(this, title, shareContent, imgUrl, bitmap, url, WechatMoments.NAME)
        }

        val weiboView = view.findViewById<View>(R.id.weibo)
        weiboView.setOnClickListener {
            dialogBuilder.dismiss()
            ShareUtils.shareToPlatformOnkeyShareTxt(this, title, weiboContent, imgUrl, bitmap, "", SinaWeibo.NAME)
        }

        val qqView = view.findViewById<View>(R.id.qq)
        qqView.setOnClickListener {
            dialogBuilder.dismiss()
            ShareUtils.shareToPlatformOnkeyShareTxt(this, title, shareContent, imgUrl, bitmap, url, QQ.NAME)
        }

        // Hides the line, edit, collect, temp and temp1 views of the share layout for this screen.
        val line = view.findViewById<View>(R.id.line)
        line.visibility = View.GONE

        val edit = view.findViewById<View>(R.id.edit)
        edit.visibility = View.GONE

        val collect = view.findViewById<View>(R.id.collect)
        collect.visibility = View.GONE

        val temp = view.findViewById<View>(R.id.temp)
        temp.visibility = View.GONE

        val temp1 = view.findViewById<View>(R.id.temp1)
        temp1.visibility = View.GONE

        val cancel = view.findViewById<View>(R.id.tv_cancel)
        cancel.setOnClickListener(ShareDialogDismissListener(kotlin.jvm.internal.Ref.ObjectRef<Any>().also { it.element = dialogBuilder }))

        dialogBuilder.show()
    }

    /**
     * Required because the two-argument Resources.getDrawable used for the collect icon exists
     * only from Lollipop on.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun loadDetailSuccess() {
        //这里显示顶部ViewPager

        if (presenter.commodityDetails != null) {
            // Shows "1/n" on load and updates it on each page change; e.g. selecting position 2 of
            // 5 pictures shows "3/5". With no top pictures, the pager and counter are left
            // untouched.
            if (presenter.commodityDetails!!.topPics.isNotEmpty()) {
                pageIndex.text = "1/${presenter.commodityDetails!!.topPics.size}"
                viewPager.adapter = TopPagerAdapter(this, presenter.commodityDetails!!.topPics)
                viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                    }

                    override fun onPageSelected(position: Int) {
                        pageIndex.text = "${position + 1}/${presenter.commodityDetails!!.topPics.size}"
                    }

                    override fun onPageScrollStateChanged(state: Int) {

                    }
                })
            }
            //这里显示价格，标题，快递费，支持的服务，保障政策，已收藏
            if (presenter.commodityDetails!!.minPrice == presenter.commodityDetails!!.maxPrice) {
                priceTV.text = presenter.commodityDetails!!.maxPrice
            } else {
                priceTV.text = "${presenter.commodityDetails!!.minPrice}-${presenter.commodityDetails!!.maxPrice}"
            }
            titleTV.text = presenter.commodityDetails!!.name
            freightTV.text = "快递: ${presenter.commodityDetails!!.deliveryFee}"
            supportsNameTV.text = presenter.commodityDetails!!.supportsName

            // With status name "OFF", the buy button shows the status label using the first colour
            // pair. Its click handler checks the same status, so a tap does nothing then.
            if (presenter.commodityDetails!!.status.name == "OFF") {
                buy.text = presenter.commodityDetails!!.status.label
                buy.setTextColor(Color.parseColor("#757575"))
                buy.setBackgroundColor(Color.parseColor("#F2F2F2"))
            } else {
                buy.text = "立即购买"
                buy.setTextColor(Color.parseColor("#FFFFFF"))
                buy.setBackgroundColor(Color.parseColor("#FF5050"))
            }
            if (presenter.commodityDetails!!.hasCollection) {
                mallCollect.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.commodity_collection_red, null), null, null)
            } else {
                mallCollect.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.commodity_collection, null), null, null)
            }


            // Clears the previous header coupons, then keeps the first two when there are more
            // than two. With two or fewer, the field is replaced by a copy of the whole list; e.g.
            // 5 coupons show 2, and 2 coupons show both.
            if (couponUI.isNotEmpty()) {
                couponUI.clear()
            }
            if (presenter.commodityDetails!!.coupons.isNotEmpty() && presenter.commodityDetails!!.coupons.size > 2) {
                couponUI.add(presenter.commodityDetails!!.coupons[0])
                couponUI.add(presenter.commodityDetails!!.coupons[1])
            } else {
                couponUI = presenter.commodityDetails!!.coupons.toMutableList()
            }
            // 展示商品的优惠券
            couponRV.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            couponRV.adapter = CommodityCouponAdapter(couponUI)

            //这里显示商品详情
            val data = MallDetailsData(presenter.commodityDetails!!, 1)
            // Two items over the same details, told apart by type 1 and 2, become list positions 1
            // and 2 after the header; the tabs rely on this order.
            val data1 = MallDetailsData(presenter.commodityDetails!!, 2)
            val detailsDataList = mutableListOf<MallDetailsData>()
            detailsDataList.add(data)
            detailsDataList.add(data1)
            commodityDetailsAdapter = CommodityDetailsAdapter(detailsDataList)
            commodityRV.layoutManager = LinearLayoutManager(this)
            // Adding the header to the adapter puts it at position 0, so it scrolls with the
            // detail sections.
            commodityDetailsAdapter!!.addHeaderView(header)
            commodityDetailsAdapter!!.setOnItemChildClickListener(LoadDetailSuccessItemClickListener(commodityDetailsAdapter!!, this))
            commodityRV.adapter = commodityDetailsAdapter
        }

        // On every scroll state change, the first visible position selects the matching tab, and
        // any position past 2 falls back to the first tab. When a pending far scroll goes idle,
        // the flag is cleared and smoothMoveToPosition runs again; the target is now on screen, so
        // it gets aligned to the top.
        commodityRV.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                var index = 0
                when ((recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()) {
                    0 -> {
                        index = 0
                        commodityTab.selectTab(index)
                    }
                    1 -> {
                        index = 1
                        commodityTab.selectTab(index)
                    }
                    2 -> {
                        index = 2
                        commodityTab.selectTab(index)
                    }
                    else -> {
                        index = 0
                        commodityTab.selectTab(index)
                    }
                }
                if (mShouldScroll && RecyclerView.SCROLL_STATE_IDLE == newState) {
                    mShouldScroll = false
                    smoothMoveToPosition(recyclerView, mToPosition)
                }
            }
        })

    }

    /**
     * Handles three cases against the laid-out children. A target above the first visible item
     * uses smoothScrollToPosition. A visible target is scrolled by its child's top so it lands at
     * the top edge; e.g. first 1, last 3 and target 2 give movePosition 1 and scroll by the second
     * child's top. A target below the last item uses smoothScrollToPosition and sets mShouldScroll
     * so that the idle callback repeats the call.
     */
    private fun smoothMoveToPosition(mRecyclerView: RecyclerView, position: Int) {
        val firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0))
        val lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.childCount - 1))
        when {
            position < firstItem -> mRecyclerView.smoothScrollToPosition(position)
            position <= lastItem -> {
                val movePosition = position - firstItem
                if (movePosition in 0 until mRecyclerView.childCount) {
                    val top = mRecyclerView.getChildAt(movePosition).top
                    mRecyclerView.smoothScrollBy(0, top)
                }
            }
            else -> {
                mRecyclerView.smoothScrollToPosition(position)
                mToPosition = position
                mShouldScroll = true
            }
        }
    }

    /**
     * 选择优惠券
     */
    private fun selectCoupon(couponList: List<Coupon>) {
        // Lists every coupon of the product in a dialog, with an empty-state view for an empty
        // list. Item clicks go to CouponItemClickListener, which receives the adapter and this
        // activity.
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_select_coupon_layout, null)
        val dialogBuilder = DialogUtils.SharePlatformDialogBuilder(this, view)

        val close: ImageView = view.findViewById(R.id.iv_coupon_close)
        close.setOnClickListener(SelectCouponDismissListener(dialogBuilder))

        val rv: RecyclerView = view.findViewById(R.id.rv_coupon)
        val adapter = SelectCouponAdapter()
        rv.layoutManager = LinearLayoutManager(this)
        adapter.emptyView = inflate(this, R.layout.view_coupon_empty_layout)

        adapter.onItemChildClickListener = SelectCouponItemClickListener(adapter, this, adapter)

        rv.adapter = adapter
        adapter.setNewData(couponList)

        dialogBuilder.show()
    }

    /**
     * 退换货服务
     */
    private fun returnService() {
        // Lists the product's supports. With no supports, the list gets no adapter and stays
        // empty.
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_return_service_layout, null)
        val dialogBuilder = DialogUtils.SharePlatformDialogBuilder(this, view)

        val complete: TextView = view.findViewById(R.id.tv_complete)
        complete.setOnClickListener(ReturnServiceDismissListener(dialogBuilder))

        val serviceNoteRV: RecyclerView = view.findViewById(R.id.rv_service_note)
        if (presenter.commodityDetails!!.supports.isNotEmpty()) {
            serviceNoteRV.layoutManager = LinearLayoutManager(this)
            serviceNoteRV.adapter = ServiceNoteAdapter(presenter.commodityDetails!!.supports)
        }
        dialogBuilder.show()
    }

    /**
     * 所选详情
     */
    private fun selectionDetails() {

        // Builds a fresh spec dialog on each call, wired to the activity's shared state. Its three
        // action buttons repeat one flow: if every property has a choice and mallPrice is set,
        // refuse with a toast when stock is 0. Otherwise join the ids into properties, join the
        // spec names, dismiss, and then order, add to the cart or just save.
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_selection_details_layout, null)
        val dialogDetails = DialogUtils.SharePlatformDialogBuilder(this, view)

        val close: ImageView = view.findViewById(R.id.iv_details_close)
        close.setOnClickListener(SelectionDetailsDismissListener(dialogDetails))

        val imLeft: ImageView = view.findViewById(R.id.iv_commodity_pictures)
        val price: TextView = view.findViewById(R.id.tv_mall_price)
        val stock: TextView = view.findViewById(R.id.tv_stock)
        val reduceIV: ImageView = view.findViewById(R.id.iv_reduce)
        val addIV: ImageView = view.findViewById(R.id.iv_add)
        val buyNumTV: TextView = view.findViewById(R.id.tv_buy_num)
        val sure: TextView = view.findViewById(R.id.tv_sure)
        val buyType: LinearLayout = view.findViewById(R.id.buy_type_layout)
        val addCart: TextView = view.findViewById(R.id.tv_add_shopping_cart)
        val buy: TextView = view.findViewById(R.id.tv_buy_now)

        // DIALOG shows the single confirm button; ADDCART and BUY both show the add-to-cart and
        // buy-now pair.
        when (selectionType) {
            "DIALOG" -> sure.visibility = View.VISIBLE
            "ADDCART" -> buyType.visibility = View.VISIBLE
            "BUY" -> buyType.visibility = View.VISIBLE
        }

        GlideUtils.loadImage(this, presenter.commodityDetails!!.picId, imLeft)

        // With every property chosen, the dialog starts at the chosen entry's price and stock.
        // Otherwise it shows the product's price or price range and its total stock.
        if (presenter.commodityDetails!!.properties.size == selectMallId.size) {
            price.text = "¥${presenter.mallPrice!!.price}"
            stock.text = "库存${presenter.mallPrice!!.stock}件"
        } else {
            if (presenter.commodityDetails!!.minPrice == presenter.commodityDetails!!.maxPrice) {
                price.text = "¥${presenter.commodityDetails!!.maxPrice}"
            } else {
                price.text = "¥${presenter.commodityDetails!!.minPrice}-${presenter.commodityDetails!!.maxPrice}"
            }
            stock.text = "库存${presenter.commodityDetails!!.stock}件"
        }
        val rv: RecyclerView = view.findViewById(R.id.rv_selection)
        rv.layoutManager = LinearLayoutManager(this)
        // The adapter gets the presenter's spec keys and the same selectMallId map instance, which
        // outlives the dialog; SelectionGoodsItemClickListener gets the picture, price and stock
        // views so it can update them as choices change.
        val adapter = SelectionGoodsAdapter(presenter.goodsSpec.keys, selectMallId)
        adapter.setCallBack(SelectionDetailsClickCallBack(adapter, this, imLeft, price, stock))
        rv.adapter = adapter

        // 设置购买数量
        buyNumTV.text = "$buyNum"

        // At 1, the minus button only resets the icons and never lowers the count. Otherwise it
        // decrements and switches minus to reduce_shallow once the count reaches 1; e.g. 2 becomes
        // 1.
        reduceIV.setOnClickListener {
            if (buyNum == 1) {
                reduceIV.setImageResource(R.drawable.reduce_shallow)
                addIV.setImageResource(R.drawable.add_deep)
            } else {
                buyNum -= 1
                if (buyNum == 1) {
                    reduceIV.setImageResource(R.drawable.reduce_shallow)
                    addIV.setImageResource(R.drawable.add_deep)
                    buyNumTV.text = "$buyNum"
                } else {
                    reduceIV.setImageResource(R.drawable.reduce_deep)
                    addIV.setImageResource(R.drawable.add_deep)
                    buyNumTV.text = "$buyNum"
                }
            }
        }


        // The plus button stops at the product's total stock, not the chosen entry's stock. E.g.
        // with stock 5, a count of 4 becomes 5 and plus switches to add_shallow; a further tap
        // only resets the icons.
        addIV.setOnClickListener {
            if (buyNum == presenter.commodityDetails!!.stock) {
                reduceIV.setImageResource(R.drawable.reduce_deep)
                addIV.setImageResource(R.drawable.add_shallow)
            } else {
                buyNum += 1
                if (buyNum == presenter.commodityDetails!!.stock) {
                    reduceIV.setImageResource(R.drawable.reduce_deep)
                    addIV.setImageResource(R.drawable.add_shallow)
                    buyNumTV.text = "$buyNum"
                } else {
                    reduceIV.setImageResource(R.drawable.reduce_deep)
                    addIV.setImageResource(R.drawable.add_deep)
                    buyNumTV.text = "$buyNum"
                }
            }
        }

        // Confirms the choice: sets properties, shows the spec text under the header and stores it
        // in valueName, which later lets the bottom buy button skip the dialog.
        sure.setOnClickListener {
            var str = ""
            if (presenter.commodityDetails!!.properties.size == selectMallId.size && presenter.mallPrice != null) {
                if (presenter.mallPrice!!.stock == 0.toLong()) {
                    ToastUtils.showShort("暂无库存")
                } else {
                    var mallId = ""
                    for (mallID in selectMallId.values) {
                        if (!StringUtils.isBlank(mallId)) {
                            mallId = "$mallId,"
                        }
                        mallId = "$mallId$mallID"
                    }

                    var specName = ""

                    // Spec names are joined in ascending key order of selectValue with a
                    // full-width semicolon; e.g. {7 to "Red", 2 to "L"} gives "L；Red".
                    val sortedSet = selectValue.toSortedMap()

                    for (specValueName in sortedSet.values) {
                        if (!StringUtils.isBlank(specName)) {
                            specName = "$specName；"
                        }
                        specName += specValueName
                    }

                    properties = mallId
                    dialogDetails.dismiss()

                    specInfoTV.text = specName
                    valueName = specName

                    when (selectionType) {
                        "BUY" ->
                            forwardConfirmBuyAct()
                        "ADDCART" ->
                            presenter.addShoppingCart()
                    }
                }
            } else {
                // The toast names every property still missing a choice, concatenated with no
                // separator; e.g. missing Color and Size gives "请选择ColorSize".
                for (value in presenter.commodityDetails!!.properties) {
                    if (!selectMallId.containsKey(value.id)) {
                        str = str + value.name
                    }
                }
                ToastUtils.showShort("请选择" + str)
            }
        }

        // Add-to-cart path: runs the same checks and joins as confirm, but keeps the previous spec
        // text when the new one is blank, then calls presenter.addShoppingCart().
        addCart.setOnClickListener {
            var str = ""
            if (presenter.commodityDetails!!.properties.size == selectMallId.size && presenter.mallPrice != null) {
                if (presenter.mallPrice!!.stock == 0.toLong()) {
                    ToastUtils.showShort("暂无库存")
                } else {
                    var mallId = ""
                    for (mallID in selectMallId.values) {
                        if (!StringUtils.isBlank(mallId)) {
                            mallId = "$mallId,"
                        }
                        mallId = "$mallId$mallID"
                    }

                    var specName = ""

                    val sortedSet = selectValue.toSortedMap()

                    for (specValueName in sortedSet.values) {
                        if (!StringUtils.isBlank(specName)) {
                            specName = "$specName；"
                        }
                        specName += specValueName
                    }
                    properties = mallId
                    dialogDetails.dismiss()
                    if (!specName.isBlank()) {
                        specInfoTV.text = specName
                        valueName = specName
                    }
                    presenter.addShoppingCart()
                }
            } else {
                for (value in presenter.commodityDetails!!.properties) {
                    if (!selectMallId.containsKey(value.id)) {
                        str = str + value.name
                    }
                }
                ToastUtils.showShort("请选择" + str)
            }
        }

        // Buy-now path: saves properties and the spec text like confirm, then calls
        // forwardConfirmBuyAct, which reads the mallPrice and valueName in place at that point.
        buy.setOnClickListener {
            var str = ""
            if (presenter.commodityDetails!!.properties.size == selectMallId.size && presenter.mallPrice != null) {
                if (presenter.mallPrice!!.stock == 0.toLong()) {
                    ToastUtils.showShort("暂无库存")
                } else {
                    var mallId = ""
                    for (mallID in selectMallId.values) {
                        if (!StringUtils.isBlank(mallId)) {
                            mallId = "$mallId,"
                        }
                        mallId = "$mallId$mallID"
                    }

                    var specName = ""

                    val sortedSet = selectValue.toSortedMap()

                    for (specValueName in sortedSet.values) {
                        if (!StringUtils.isBlank(specName)) {
                            specName = "$specName；"
                        }
                        specName += specValueName
                    }
                    properties = mallId
                    dialogDetails.dismiss()
                    specInfoTV.text = specName
                    valueName = specName

                    if (presenter.mallPrice!!.stock == 0.toLong()) {
                        ToastUtils.showShort("暂无库存")
                    } else {
                        forwardConfirmBuyAct()
                    }
                }
            } else {
                for (value in presenter.commodityDetails!!.properties) {
                    if (!selectMallId.containsKey(value.id)) {
                        str = str + value.name
                    }
                }
                ToastUtils.showShort("请选择" + str)
            }
        }

        dialogDetails.show()

    }

    /**
     * The back key finishes the activity and still passes the event on to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Un-collecting posts the same sticky refresh event as collecting.
     */
    override fun cancelCollection() {
        collectionSuccess()
    }

    /**
     * Posted as sticky, so a CollectionRefreshEvent subscriber that registers later still receives
     * the latest event.
     */
    override fun collectionSuccess() {
        EventBus.getDefault().postSticky(Events.CollectionRefreshEvent())
    }

}
