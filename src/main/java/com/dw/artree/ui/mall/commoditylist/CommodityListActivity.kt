/*
 * Shows a searchable, sortable and filterable two-column product grid plus a second "guess you
 * like" grid, and leaves the loading to a presenter. The current filters live in properties
 * declared by the View contract: name, typeName, label/themeLabel, range, sortable and toptypeid.
 * Each user change sets one of them and then calls onRefresh, which resets paging and asks the
 * presenter to load again. onCreate wires the views and then calls presenter.start(). When the
 * presenter reports the filter options, loadHeadComplete builds the three label rows and the
 * drawer's option list, and searchHeadInfo runs the first load from the launch keyword.
 */
package com.dw.artree.ui.mall.commoditylist

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.widget.DrawerLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.blankj.utilcode.util.ActivityUtils
import com.dw.artree.CommonUtils
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.Other
import com.dw.artree.model.Content
import com.dw.artree.model.EShopList
import com.dw.artree.model.GuessLike
import com.dw.artree.orders.CouponsAct
import com.dw.artree.orders.PaymentSuccessAct
import com.dw.artree.orders.ShoppingOrderAct
import com.dw.artree.shopping.shoppingcart.ShopAddressAct
import com.dw.artree.shopping.shoppingcart.ShoppingCartAct
import com.dw.artree.ui.mall.commoditydetails.CommodityDetailsActivity
import com.dw.artree.ui.mall.coupon.MyCouponActivity
import com.dw.artree.ui.personal.collections.MyCollection
import com.dw.artree.ui.richview.AdvancedDrawerLayout
import com.dw.utils.tinker.util.ArtreeApplicationContext

import de.hdodenhof.circleimageview.CircleImageView

import java.io.Serializable

import org.apache.commons.lang3.StringUtils
import org.greenrobot.eventbus.EventBus

/**
 * 描述：商品列表
 */
class CommodityListActivity : BaseFragmentActivity(), CommodityListContract.View {


    /**
     * Price-range filter: the name of the selected label in the third top row, or null when none
     * of its labels is selected.
     */
    override var range: String? = null

    /**
     * Assigned once, at the end of onCreate, from the launch extra; an absent extra ends up as
     * null rather than -1.
     */
    override var toptypeid: Int? = null

    /**
     * Sort mode set by setSelection: null for comprehensive, otherwise 1 or 2, alternating with
     * each tap on the price header.
     */
    override var sortable: Int? = null

    /**
     * Text search term, taken from the search box on a search action, from a box that was just
     * emptied, or from the launch keyword when no category label matches it.
     */
    override var name: String? = null

    /**
     * Category filter from the first top row; null when no category label is selected.
     */
    override var typeName: String? = null

    override lateinit var root: View
    /**
     * Read from the launch intent on first use; start always puts this extra.
     */
    private val keyword: String by lazy { intent.getStringExtra(KEYWORD) }
    /**
     * -1 is the default returned when the extra is absent, including when start was given a null
     * toptypeid.
     */
    private val malltoptypeid: Int by lazy { intent.getIntExtra(TOPTYPEID, -1) }

    /**
     *记录筛选后的标签
     * */
    override var lastLabel: String = ""
    /**
     * Theme filter sent with each load: the selected theme label, extended by Confirm with the
     * drawer picks joined by commas, e.g. label "A" with picks "x" and "y" gives "A,x,y".
     */
    override var themeLabel: String = ""
    /**
     * Price sort direction flag; it starts false, so the first price tap sets it true and gives
     * sortable 1.
     */
    private var isSrtable = false

    /**
     * Created on first access, so the presenter is built only when onCreate first uses it.
     */
    override val presenter: CommodityListContract.Presenter by lazy { CommodityListPresenter(this) }

    companion object {
        const val KEYWORD = "keyword"
        const val TOPTYPEID = "toptypeid"

        /**
         * Entry point used by other screens; toptypeid is optional and is carried as a nullable
         * extra.
         */
        fun start(context: Context, keyword: String, toptypeid: Int? = null) {
            val intent = Intent(context, CommodityListActivity::class.java)
            intent.putExtra(KEYWORD, keyword)
            // The cast selects the Serializable overload of putExtra, which accepts null; a
            // non-null value is read back later through getIntExtra.
            intent.putExtra(TOPTYPEID, toptypeid as Serializable?)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Like the other view fields, this resolves on first access from rootView, so it is only used
     * after addRootGroupView in onCreate.
     */
    override val swipeRefreshLayout: SwipeRefreshLayout by lazy {
        rootView.findViewById<SwipeRefreshLayout>(R.id.refreshSRL)
    }

    private val backIV: ImageView by lazy { rootView.findViewById<ImageView>(R.id.iv_back) }
    /**
     * Main product grid; the presenter reaches it through the contract.
     */
    override val commodityListRV: RecyclerView by lazy {
        rootView.findViewById<RecyclerView>(R.id.rv_commodity_list)
    }
    private val guessLikeRV: RecyclerView by lazy {
        rootView.findViewById<RecyclerView>(R.id.rv_guess_like)
    }

    //商品列表
    override val adapter: CommodityAdapter = CommodityAdapter()
    /**
     * Feeds the second grid; both adapters are created eagerly with the activity.
     */
    override val guessAdapter: CommodityGuessAdapter = CommodityGuessAdapter()


    //综合排序
    private val comprehensiveSort: LinearLayout by lazy {
        rootView.findViewById<LinearLayout>(R.id.comprehensive_sort)
    }
    //价格排序
    private val priceSort: LinearLayout by lazy {
        rootView.findViewById<LinearLayout>(R.id.price_sort)
    }
    //筛选列表
    private val screenList: LinearLayout by lazy {
        rootView.findViewById<LinearLayout>(R.id.screen_list)
    }

    //综合排序
    private val comprehensiveSortTV: TextView by lazy {
        rootView.findViewById<TextView>(R.id.tv_comprehensive_sort)
    }
    //价格排序
    private val priceSortTV: TextView by lazy {
        rootView.findViewById<TextView>(R.id.tv_price_sort)
    }
    //价格升降序
    private val pricesortIV: ImageView by lazy {
        rootView.findViewById<ImageView>(R.id.iv_price_sort)
    }

    //分类
    override val classifyTV: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_classify) }
    //主题
    override val themeTV: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_theme) }
    //价格
    override val priceTV: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_price) }


    //分类
    private val classifyRV: RecyclerView by lazy {
        rootView.findViewById<RecyclerView>(R.id.rv_classify)
    }
    //主题
    private val themeRV: RecyclerView by lazy { rootView.findViewById<RecyclerView>(R.id.rv_theme) }
    //价格
    private val priceRV: RecyclerView by lazy { rootView.findViewById<RecyclerView>(R.id.rv_price) }


    //筛选右侧大布局
    private val otherDL: AdvancedDrawerLayout by lazy {
        // Hosts two drawers: otherDrawer with the extra filter options and menuRight with shortcut
        // links.
        rootView.findViewById<AdvancedDrawerLayout>(R.id.dl_other)
    }
    private val otherDrawer: FrameLayout by lazy { rootView.findViewById<FrameLayout>(R.id.other_dl) }
    private val menuRight: LinearLayout by lazy {
        rootView.findViewById<LinearLayout>(R.id.ll_menu_right)
    }
    /**
     * Filled with the current user's avatar once the filter options arrive.
     */
    private val userAvatar: CircleImageView by lazy { rootView.findViewById<CircleImageView>(R.id.avatar_civ) }
    private val otherRV: RecyclerView by lazy { rootView.findViewById<RecyclerView>(R.id.rv_other) }

    //搜索框
    private val searchET: EditText by lazy { rootView.findViewById<EditText>(R.id.search_et) }
    //菜单
    private val mallMenuIV: ImageView by lazy { rootView.findViewById<ImageView>(R.id.iv_mall_menu) }
    //购物车
    private val mallCart: ImageView by lazy { rootView.findViewById<ImageView>(R.id.iv_mall_cart) }

    /**
     * Reset and Confirm act only on the extra filter options in otherDrawer.
     */
    private val resetTV: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_reset) }
    private val confirmTV: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_confirm) }


    /**
     * Records whether searchHeadInfo matched the keyword to a category label.
     */
    private var isHeadInfo = false
    override var label: String? = ""

    /**
     * Drawer picks keyed by group title, one value per title, so a new pick in the same group
     * replaces the old one. Reset clears it and Confirm reads it.
     */
    private var selectOtherName = mutableMapOf<String, String>()

    /**
     * The search box text, trimmed, so a box holding only spaces counts as empty.
     */
    private val searchContent: String
        get() = searchET.text.toString().trim()

    /**
     * Wires every listener before presenter.start(), so all handlers exist before any data
     * arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any lazy view field is touched, since they all look up views inside this
        // layout.
        addRootGroupView(R.layout.activity_commodity_list)
        swipeRefreshLayout.apply {
            setColorSchemeResources(R.color.swipe_color)
            setOnRefreshListener(this@CommodityListActivity)
        }
        // Locked closed so the drawers open only through the menu and filter buttons, not by
        // swiping.
        otherDL.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        backIV.setOnClickListener { popBackStack() }
        mallMenuIV.setOnClickListener { otherDL.openDrawer(menuRight) }
        mallCart.setOnClickListener { ShoppingCartAct.startToShopCartAct(this) }
        searchET.clearFocus()
        searchET.addTextChangedListener(object : TextWatcher {
            // Runs after every edit; only a box left empty, while enabled, starts a reload, so
            // typing alone never searches.
            override fun afterTextChanged(s: Editable) {
                // an emptied search box reloads the list without a name filter
                if (searchET.isEnabled && searchContent.isEmpty()) {
                    name = searchContent
                    swipeRefreshLayout.isRefreshing = true
                    onRefresh()
                }
            }

            // The before and on-change callbacks are not used.
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Consumes the key only for a search action on non-empty text; an empty search returns
        // false and is left to the system.
        searchET.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH && searchContent.isNotEmpty()) {
                if (searchET.isEnabled) {
                    name = searchContent
                    swipeRefreshLayout.isRefreshing = true
                    onRefresh()
                }
                true
            } else {
                false
            }
        }
        // Index 0 selects comprehensive sorting and index 1 toggles price sorting; see
        // setSelection.
        comprehensiveSort.setOnClickListener { setSelection(0) }
        priceSort.setOnClickListener { setSelection(1) }
        screenList.setOnClickListener { otherDL.openDrawer(otherDrawer) }
        // Clears every selected flag in the drawer data and empties the pick map; it does not
        // reload, and themeLabel keeps its value until Confirm.
        resetTV.setOnClickListener {
            if (presenter.headCondition?.other != null) {
                presenter.headCondition!!.other.forEach {
                    for (content in it.content) {
                        content.isSelected = false
                    }
                }
                otherRV.adapter.notifyDataSetChanged()
                selectOtherName.clear()
            }
        }
        // Joins the drawer picks, comma-separated, after the current theme label and reloads from
        // page 0.
        confirmTV.setOnClickListener {
            var names = ""
            for (value in selectOtherName.values) {
                if (!StringUtils.isBlank(names)) {
                    names += ","
                }
                names += value
            }
            // With no drawer picks, themeLabel falls back to just lastLabel.
            themeLabel = if (names != "" && lastLabel != "") "$lastLabel,$names" else lastLabel + names
            otherDL.closeDrawer(otherDrawer)
            swipeRefreshLayout.isRefreshing = true
            onRefresh()
        }
        // The shortcut entries close the menu drawer and then open the target screen.
        findViewById<LinearLayout>(R.id.ll_shop).setOnClickListener {
            otherDL.closeDrawer(menuRight)
            ShoppingCartAct.startToShopCartAct(this)
        }
        findViewById<LinearLayout>(R.id.ll_order).setOnClickListener {
            otherDL.closeDrawer(menuRight)
            ShoppingOrderAct.startShoppingOrderAct(this)
        }
        findViewById<LinearLayout>(R.id.ll_collection).setOnClickListener {
            otherDL.closeDrawer(menuRight)
            // Started with the application context instead of this activity.
            MyCollection.start(ArtreeApplicationContext.context)
        }
        findViewById<LinearLayout>(R.id.ll_coupon).setOnClickListener {
            otherDL.closeDrawer(menuRight)
            MyCouponActivity.startMyCouponActivity(this)
        }
        findViewById<LinearLayout>(R.id.ll_location).setOnClickListener {
            ShopAddressAct.startToShopAddressAct(this, false)
            otherDL.closeDrawer(menuRight)
        }
        findViewById<LinearLayout>(R.id.ll_service).setOnClickListener {
            otherDL.closeDrawer(menuRight)
            // Posted as a sticky event, so a subscriber that registers later still receives it.
            EventBus.getDefault().postSticky(Events.CallPhone())
        }
        findViewById<TextView>(R.id.fukuanchenggong).setOnClickListener {
            PaymentSuccessAct.startPaymentSuccessAct(this)
        }
        // This entry has an empty click handler.
        findViewById<TextView>(R.id.shouyintai).setOnClickListener { }
        findViewById<TextView>(R.id.xuanzeyouhuiquan).setOnClickListener {
            CouponsAct.startCouponsAct(this, null, null)
        }
        // Two-column grid; nested scrolling is off, and load-more callbacks arrive in
        // onLoadMoreRequested.
        commodityListRV.apply {
            isNestedScrollingEnabled = false
            layoutManager = GridLayoutManager(this@CommodityListActivity, 2)
            adapter = this@CommodityListActivity.adapter.apply {
                setOnLoadMoreListener(this@CommodityListActivity, commodityListRV)
                setLoadMoreView(CustomLoadMoreView())
                // Keeps the tapped item; only a tap on its container child opens the details
                // screen with that item's id.
                setOnItemChildClickListener { adapter, view, position ->
                    selectedEShopList = adapter.data[position] as EShopList
                    if (view.id == R.id.container) {
                        CommodityDetailsActivity.start(this@CommodityListActivity, selectedEShopList!!.id)
                    }
                }
            }
        }
        // The guess-like grid opens details the same way but has no paging.
        guessLikeRV.apply {
            isNestedScrollingEnabled = false
            layoutManager = GridLayoutManager(this@CommodityListActivity, 2)
            adapter = this@CommodityListActivity.guessAdapter.apply {
                setOnItemChildClickListener { adapter, view, position ->
                    selectedGuessLike = adapter.data[position] as GuessLike
                    if (view.id == R.id.container) {
                        CommodityDetailsActivity.start(this@CommodityListActivity, selectedGuessLike!!.id)
                    }
                }
            }
        }
        // Set before presenter.start() so that the first load already carries the top type.
        toptypeid = if (malltoptypeid == -1) null else malltoptypeid
        presenter.start()
    }

    /**
     * Builds the filter UI from presenter.headCondition. Top row 0 sets the category, row 1 the
     * theme and row 2 the price range. Each row is optional, depending on how many groups top
     * holds. Nothing is built when headCondition is null.
     */
    override fun loadHeadComplete() {
        if (presenter.headCondition != null) {
            GlideUtils.loadImage(ArtreeApplicationContext.context, CommonUtils.getUser().avatarId, userAvatar)
            if (presenter.headCondition!!.top != null && !presenter.headCondition!!.top.isEmpty()) {
                classifyRV.apply {
                    layoutManager = LinearLayoutManager(this@CommodityListActivity, LinearLayoutManager.HORIZONTAL, false)
                    // Single-select toggle row: tapping a label flips it and clears the rest, e.g.
                    // tapping an already selected label leaves none selected and typeName null.
                    adapter = ClassifyAdapter(presenter.headCondition!!.top[0].content).apply {
                        setOnItemChildClickListener { adapter, view, position ->
                            selectedContent = adapter.data[position] as Content
                            // Only clicks on the tv_classify child change the filter; other child
                            // clicks only store selectedContent.
                            if (view.id == R.id.tv_classify) {
                                // only the tapped label toggles, the others in the group are cleared
                                presenter.headCondition!!.top[0].content.forEachIndexed { _, content ->
                                    if (selectedContent === content) {
                                        content.isSelected = !content.isSelected
                                    } else {
                                        content.isSelected = false
                                    }
                                }
                                if (selectedContent!!.isSelected) {
                                    typeName = selectedContent!!.name
                                } else {
                                    typeName = null
                                }
                                notifyDataSetChanged()
                                swipeRefreshLayout.isRefreshing = true
                                onRefresh()
                            }
                        }
                    }
                }
            }
            // Theme row, built only when at least two top groups exist.
            if (presenter.headCondition!!.top != null && presenter.headCondition!!.top.size >= 2) {
                themeRV.apply {
                    layoutManager = LinearLayoutManager(this@CommodityListActivity, LinearLayoutManager.HORIZONTAL, false)
                    adapter = ClassifyAdapter(presenter.headCondition!!.top[1].content).apply {
                        setOnItemChildClickListener { adapter, view, position ->
                            selectedContent = adapter.data[position] as Content
                            if (view.id == R.id.tv_classify) {
                                presenter.headCondition!!.top[1].content.forEachIndexed { _, content ->
                                    if (selectedContent === content) {
                                        content.isSelected = !content.isSelected
                                    } else {
                                        content.isSelected = false
                                    }
                                }
                                if (selectedContent!!.isSelected) {
                                    // Selecting a theme sets label and lastLabel and resets
                                    // themeLabel to just this name, dropping earlier drawer picks
                                    // until Confirm adds them again.
                                    label = selectedContent!!.name
                                    lastLabel = selectedContent!!.name
                                    themeLabel = lastLabel
                                } else {
                                    // On deselection, if drawer picks exist themeLabel becomes
                                    // them joined by commas; otherwise themeLabel becomes empty.
                                    label = ""
                                    lastLabel = ""
                                    val otherNames = selectOtherName.values
                                    if (!otherNames.isEmpty()) {
                                        themeLabel = lastLabel
                                        for (otherName in otherNames) {
                                            themeLabel += if (themeLabel.isEmpty()) otherName else ",$otherName"
                                        }
                                    } else {
                                        themeLabel = lastLabel
                                    }
                                }
                                notifyDataSetChanged()
                                swipeRefreshLayout.isRefreshing = true
                                onRefresh()
                            }
                        }
                    }
                }
            }
            // Price row, built only when at least three top groups exist; its choice goes into
            // range.
            if (presenter.headCondition!!.top != null && !presenter.headCondition!!.top.isEmpty() && presenter.headCondition!!.top.size >= 3) {
                priceRV.apply {
                    layoutManager = LinearLayoutManager(this@CommodityListActivity, LinearLayoutManager.HORIZONTAL, false)
                    adapter = ClassifyAdapter(presenter.headCondition!!.top[2].content).apply {
                        setOnItemChildClickListener { adapter, view, position ->
                            selectedContent = adapter.data[position] as Content
                            if (view.id == R.id.tv_classify) {
                                presenter.headCondition!!.top[2].content.forEachIndexed { _, content ->
                                    if (selectedContent === content) {
                                        content.isSelected = !content.isSelected
                                    } else {
                                        content.isSelected = false
                                    }
                                }
                                if (selectedContent!!.isSelected) {
                                    range = selectedContent!!.name
                                } else {
                                    range = null
                                }
                                notifyDataSetChanged()
                                swipeRefreshLayout.isRefreshing = true
                                onRefresh()
                            }
                        }
                    }
                }
            }
            // Drawer list of extra options; its callback only updates selectOtherName, and the
            // list reloads only when Confirm is tapped.
            otherRV.apply {
                layoutManager = LinearLayoutManager(this@CommodityListActivity)
                adapter = OtherAdapter(presenter.headCondition!!.other as MutableList<Other>).apply {
                    setCallBack(object : OtherAdapter.ClickLabelNameCallBack {
                        override fun onClick(title: String, nameId: String, checked: Boolean) {
                            if (checked) {
                                selectOtherName[title] = nameId
                            } else {
                                selectOtherName.remove(title)
                            }
                        }
                    })
                }
            }
            // Runs after the rows are built, because a keyword match refreshes the category row's
            // adapter.
            searchHeadInfo()
        }
    }

    /**
     * 关键字匹配到分类标签时选中该分类，否则作为搜索内容
     */
    private fun searchHeadInfo() {
        // Scans the category row for a label equal to the launch keyword. The first match is
        // selected and its name, which can differ from its label, becomes typeName. The list loads
        // and the method returns.
        for (content in presenter.headCondition!!.top?.getOrNull(0)?.content.orEmpty()) {
            if (content.label == keyword) {
                content.isSelected = true
                typeName = content.name
                classifyRV.adapter.notifyDataSetChanged()
                swipeRefreshLayout.isRefreshing = true
                onRefresh()
                isHeadInfo = true
                return
            }
            // Reset on each non-matching entry, so once the loop finishes without returning the
            // flag is false.
            isHeadInfo = false
        }
        if (!isHeadInfo) {
            // No category matched, so the keyword becomes the text search: it is shown in the box
            // with the cursor at its end and sent as name.
            searchET.setText(keyword)
            searchET.setSelection(keyword.length)
            name = keyword
            swipeRefreshLayout.isRefreshing = true
            onRefresh()
        }
    }

    /**
     * Restores both headers to the inactive color, normal weight and up arrow, then highlights the
     * chosen one and reloads.
     */
    private fun setSelection(index: Int) {
        comprehensiveSortTV.setTextColor(Color.parseColor("#757575"))
        priceSortTV.setTextColor(Color.parseColor("#757575"))
        comprehensiveSortTV.typeface = Typeface.DEFAULT
        priceSortTV.typeface = Typeface.DEFAULT
        pricesortIV.setImageResource(R.drawable.img_up)
        when (index) {
            0 -> {
                comprehensiveSortTV.setTextColor(Color.parseColor("#363636"))
                comprehensiveSortTV.typeface = Typeface.DEFAULT_BOLD
                swipeRefreshLayout.isRefreshing = true
                sortable = null
                onRefresh()
            }
            1 -> {
                // each tap on price sort flips between ascending and descending
                isSrtable = !isSrtable
                if (isSrtable) {
                    priceSortTV.setTextColor(Color.parseColor("#363636"))
                    priceSortTV.typeface = Typeface.DEFAULT_BOLD
                    pricesortIV.setImageResource(R.drawable.img_up)
                    sortable = 1
                    swipeRefreshLayout.isRefreshing = true
                    onRefresh()
                } else {
                    priceSortTV.setTextColor(Color.parseColor("#363636"))
                    priceSortTV.typeface = Typeface.DEFAULT_BOLD
                    pricesortIV.setImageResource(R.drawable.img_down)
                    sortable = 2
                    swipeRefreshLayout.isRefreshing = true
                    onRefresh()
                }
            }
        }
    }

    /**
     * Shared by pull-to-refresh and every filter change: it restarts from page 0 with hasNext set
     * and asks the presenter for the list.
     */
    override fun onRefresh() {
        presenter.page = 0
        presenter.hasNext = true
        presenter.loadEShopList()
    }

    /**
     * Moves on to the next page and keeps the current filters.
     */
    override fun onLoadMoreRequested() {
        presenter.page++
        presenter.loadEShopList()
    }

    /**
     * Back finishes the activity, and the event is still handed to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

}
