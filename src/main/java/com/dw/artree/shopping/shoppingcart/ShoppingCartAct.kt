/*
 * Runs the shopping cart screen. It shows a paged cart list with pull-to-refresh, a two-column
 * grid of recommended goods, a select-all and edit/delete mode, a running total, and a dialog for
 * changing one cart item's spec and quantity. ShoppingCartPresenter does all loading and server
 * calls and reports back through the ShoppingCartContract.View members implemented here. The spec
 * dialog reads presenter.commodityDetails, goodsSpec, sku and allIdSet, so it is opened only from
 * loadGoodDetailSuc, after presenter.loadGoodDetail has filled them. Shared state between the list
 * handlers and the dialog is kept in selectShoppingCartModel, buyNum, selectMallId, selectValue
 * and properties.
 */
package com.dw.artree.shopping.shoppingcart

import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.qqtheme.framework.util.ScreenUtils

import com.allen.kotlinapp.loadmore.CustomLoadMoreView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.CommonUtils
import com.dw.artree.DialogUtils
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.common.GlideUtils
import com.dw.artree.cuslistener.TouchUpDownListener
import com.dw.artree.cuslistener.ViewOnClickListener
import com.dw.artree.cusview.CustomScrollView
import com.dw.artree.model.GussDataModel
import com.dw.artree.model.ShoppingCartModel
import com.dw.artree.ui.mall.commoditydetails.CommodityDetailsActivity
import com.dw.artree.ui.mall.commoditydetails.SelectionGoodsAdapter
import com.dw.utils.BigDecimalUtils

import org.apache.commons.lang3.StringUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Activity that acts as the contract's View, the adapters' load-more listener and the
 * swipe-refresh listener.
 */
class ShoppingCartAct : BaseFragmentActivity(), ShoppingCartContract.View {
    /**
     * Presenter callback after loadGoodDetail finishes; the spec dialog needs the detail, spec and
     * SKU data that call just stored on the presenter.
     */
    override fun loadGoodDetailSuc() {
        selectionDetails()
    }

    /**
     * Built when the activity object is constructed, before onCreate inflates any layout.
     */
    override val presenter: ShoppingCartContract.Presenter = ShoppingCartPresenter(this)
    override lateinit var root: View
    /**
     * Set back to 0 by onCreate, onRefresh and onResume before a fresh first-page load;
     * onLoadMoreRequested leaves it as it is.
     */
    override var page: Int = 0
    override val pageSize: Int = 15
    override lateinit var shoppingCartAdapter: ShoppingCartAdapter
    override lateinit var shoppingCartRecommedAdapter: ShoppingCartRecommedAdapter

    /**
     * These lookups run on first access against rootView, so none of these views may be touched
     * before addRootGroupView in onCreate has inflated the layout.
     */
    private val titleView: TextView by lazy { rootView.findViewById<TextView>(R.id.act_title) }
    override val recyclerView: RecyclerView by lazy { rootView.findViewById<RecyclerView>(R.id.recycler_view) }
    val imgAllCheck: ImageView by lazy { rootView.findViewById<ImageView>(R.id.img_all_check) }
    val rightTitle: TextView by lazy { rootView.findViewById<TextView>(R.id.right_title) }
    val ll_total: View by lazy { rootView.findViewById<LinearLayout>(R.id.ll_total) }
    val tv_go_buy: TextView by lazy { rootView.findViewById<TextView>(R.id.tv_go_buy) }
    override val swipeRefreshLayout: SwipeRefreshLayout by lazy { rootView.findViewById<SwipeRefreshLayout>(R.id.refreshSRL) }
    override val gridView: RecyclerView by lazy { rootView.findViewById<RecyclerView>(R.id.recycler_view_recommed) }

    /**
     * True while the cart is in delete mode; it decides whether the bottom button deletes or
     * checks out.
     */
    var isEdit = false
    /**
     * Cart row last tapped; the spec dialog reads its goodsId to load prices and its cart id to
     * save the new spec.
     */
    var selectShoppingCartModel: ShoppingCartModel? = null
    /**
     * Quantity shown in the spec dialog, seeded from the tapped row's goodsNum and set back to 1
     * after a successful confirm.
     */
    var buyNum = 1

    /**
     * Chosen spec ids joined with commas, e.g. picks 11 then 22 give "11,22", in the map's
     * insertion order.
     */
    override var properties: String = ""
    /**
     * Spec ids that are disabled in every category of the spec dialog, whatever the SKU stock.
     */
    override var alwaysNotEnableSet: MutableSet<Long> = LinkedHashSet()
    /**
     * Category id to chosen spec id for the open dialog; cleared each time the dialog is built and
     * handed to SelectionGoodsAdapter.
     */
    private var selectMallId: MutableMap<Long, Long> = LinkedHashMap()
    /**
     * Category id to chosen spec name, sorted by category id when the dialog is confirmed.
     */
    private var selectValue: MutableMap<Long, String> = LinkedHashMap()

    @TargetApi(21)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come first: every lazy view property and findViewById below needs this layout.
        addRootGroupView(R.layout.activity_shop_cart_layout)
        // Registration lets reloadList receive refresh events; onDestroy removes it.
        EventBus.getDefault().register(this)
        presenter.start()

        // The tag holds the select-all state; it is seeded false so the parse in the click handler
        // has a value from the start.
        imgAllCheck.tag = false
        findViewById<ImageView>(R.id.img_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.right_title).setOnClickListener {}

        // Select-all flips the tag, icon and every row's check state together, then recomputes the
        // total.
        findViewById<LinearLayout>(R.id.ll_all_select).setOnClickListener {

            if (!java.lang.Boolean.parseBoolean(imgAllCheck.getTag().toString())) {
                imgAllCheck.tag = true
                imgAllCheck.setImageResource(R.mipmap.icon_checked)
                shoppingCartAdapter.setAllSelected(true)
            } else {
                imgAllCheck.tag = false
                imgAllCheck.setImageResource(R.mipmap.icon_unchecked)
                shoppingCartAdapter.setAllSelected(false)
            }
            setTotalPrice()
        }

        // Flips the activity's edit flag and the adapter's editable mode separately, redraws every
        // row and restyles the bottom bar.
        rightTitle.setOnClickListener {
            if (!isEdit) {
                isEdit = true
            } else {
                isEdit = false
            }
            if (!shoppingCartAdapter.isEditable) {
                shoppingCartAdapter.setEditables(true)
            } else {
                shoppingCartAdapter.setEditables(false)
            }
            shoppingCartAdapter.notifyDataSetChanged()
            setBottomMenuStatus()
        }

        // In edit mode the button deletes the checked rows after a confirm dialog; otherwise it
        // passes the checked rows to ConfirmBuyAct under the "key" entry of a map.
        tv_go_buy.setOnClickListener {
            if (isEdit) {
                if (!TextUtils.isEmpty(getCheckedItemIds())) {
                    showDelShopCartDialog()
                } else {
                    ToastUtils.showShort("请选择要删除的商品")
                }
            } else {
                var items: List<ShoppingCartModel> = getCheckedItems()
                if (items.size > 0) {
                    var map: HashMap<String, MutableList<ShoppingCartModel>> = HashMap()
                    map.put("key", items.toMutableList())
                    ConfirmBuyAct.startToShopCartAct(this, map)
                } else {
                    ToastUtils.showShort("请选择要结算的商品")
                }
            }
        }

        // The back-to-top button appears only once the outer scroll view reaches its end and hides
        // again at its start.
        findViewById<CustomScrollView>(R.id.nested_scrollview).setOnScrollChangeListener(object : CustomScrollView.OnScrollChangeListener {
            override fun onScrollToStart() {
                findViewById<ImageView>(R.id.img_scroll_top).apply {
                    visibility = View.GONE
                }
            }

            override fun onScrollToEnd() {
                findViewById<ImageView>(R.id.img_scroll_top).apply {
                    visibility = View.VISIBLE
                }
            }

        })

        findViewById<ImageView>(R.id.img_scroll_top).setOnClickListener {
            findViewById<CustomScrollView>(R.id.nested_scrollview).fullScroll(View.FOCUS_UP)
        }


        // Title shows no count until setTitleNum is called with a positive number.
        setTitleNum(0)
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color)
        // Pulling down calls onRefresh on this activity.
        swipeRefreshLayout.setOnRefreshListener(this)

        // 购物车列表
        var data: MutableList<ShoppingCartModel> = ArrayList()
        // Each row view's tag holds its position as a string. Tapping ll_detail loads goods detail
        // and opens the spec dialog; any other view flips the row's check state (null counts as
        // unchecked), writes it back and recomputes the total.
        shoppingCartAdapter = ShoppingCartAdapter(data, object : View.OnClickListener {
            override fun onClick(v: View?) {
                selectShoppingCartModel = shoppingCartAdapter.getItem(Integer.parseInt(v?.getTag().toString()))
                if (v!!.id == R.id.ll_detail) {

                    buyNum = selectShoppingCartModel!!.goodsNum!!
                    var id: Long = selectShoppingCartModel!!.goodsId!!
                    presenter.loadGoodDetail(id)
                } else {
                    if (selectShoppingCartModel!!.isChecked != null && selectShoppingCartModel!!.isChecked!!) {
                        selectShoppingCartModel!!.isChecked = false
                    } else {
                        selectShoppingCartModel!!.isChecked = true
                    }
                    shoppingCartAdapter.setItem(selectShoppingCartModel!!, Integer.parseInt(v.tag.toString()))
                    setTotalPrice()
                }
            }

        }, object : TouchUpDownListener {
            // After a quantity change in either direction, the total is recomputed and the row's
            // new goodsNum is sent to the server by cart id.
            override fun onTouchUp(item: ShoppingCartModel) {
                setTotalPrice()
                presenter.updateShopCart(item.id!!, item.goodsNum!!)
            }

            override fun onTouchDown(item: ShoppingCartModel) {
                setTotalPrice()
                presenter.updateShopCart(item.id!!, item.goodsNum!!)
            }

        })

        // Vertical scrolling is turned off so the list lays out all rows and the outer
        // CustomScrollView does the scrolling.
        recyclerView.layoutManager = object : LinearLayoutManager(recyclerView.context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        // Both adapters share this listener, so reaching the end of either list calls
        // onLoadMoreRequested, which only loads cart data.
        var loadMore: BaseQuickAdapter.RequestLoadMoreListener = this@ShoppingCartAct
        shoppingCartAdapter.setOnLoadMoreListener(loadMore, recyclerView)
        shoppingCartAdapter.setLoadMoreView(CustomLoadMoreView())
        // ll_detail opens the spec dialog as above; rl_frame opens the product's detail screen by
        // its goods id.
        shoppingCartAdapter.setOnItemChildClickListener { _, view, _ ->
            selectShoppingCartModel = shoppingCartAdapter.getItem(Integer.parseInt(view?.tag.toString()))

            if (view!!.id == R.id.ll_detail) {
                buyNum = selectShoppingCartModel!!.goodsNum!!
                var id: Long = selectShoppingCartModel!!.goodsId!!
                presenter.loadGoodDetail(id)
            } else if (view.id == R.id.rl_frame) {
                CommodityDetailsActivity.start(this@ShoppingCartAct, selectShoppingCartModel!!.goods!!.id.toLong())
            }
        }
        recyclerView.adapter = shoppingCartAdapter
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setHasFixedSize(true)
        recyclerView.isFocusable = false


        // 推荐商品列表
        var width: Int = (ScreenUtils.widthPixels(this@ShoppingCartAct) - CommonUtils.dp2px(47)) / 2
        var dataShopRecommed: MutableList<GussDataModel> = ArrayList()
        shoppingCartRecommedAdapter = ShoppingCartRecommedAdapter(dataShopRecommed,width,width)
        gridView.layoutManager = GridLayoutManager(gridView.context, 2)
        var itemDecoration = DividerItemDecoration(this@ShoppingCartAct, DividerItemDecoration.VERTICAL)
        // Context.getDrawable(int) needs API 21, which the TargetApi annotation on onCreate
        // covers.
        itemDecoration.setDrawable(gridView.context.getDrawable(R.drawable.divider_drawable))
        (gridView.addItemDecoration(itemDecoration))
        shoppingCartRecommedAdapter.setOnLoadMoreListener(loadMore, gridView)
        shoppingCartRecommedAdapter.setLoadMoreView(CustomLoadMoreView())
        // The tapped view's tag holds its GussDataModel, whose id opens the detail screen.
        shoppingCartRecommedAdapter.setOnItemChildClickListener { _, view, _ ->

            var model = view.tag as GussDataModel
            CommodityDetailsActivity.start(this,model.id)
        }
        gridView.adapter = shoppingCartRecommedAdapter
        gridView.isFocusable = false
        gridView.isNestedScrollingEnabled = false

        // Start from the first page, then fetch the cart and the recommendations.
        page = 0
        presenter.loadData()
        presenter.loadRecommedData()
    }

    /**
     * Builds and shows the spec dialog for selectShoppingCartModel. The selection maps are cleared
     * first, so every opening starts with nothing chosen.
     */
    private fun selectionDetails() {
        selectMallId.clear()
        selectValue.clear()
        val details = LayoutInflater.from(this).inflate(R.layout.dialog_shopping_cart_select_properties, null)
        val dialogDetails = DialogUtils.SharePlatformDialogBuilder(this, details)

        val btnDialogClose = details.findViewById<ImageView>(R.id.iv_details_close)
        btnDialogClose.setOnClickListener { dialogDetails.dismiss() }

        val mallPictures = details.findViewById<ImageView>(R.id.iv_commodity_pictures)
        val mallPrice = details.findViewById<TextView>(R.id.tv_mall_price)
        val mallStock = details.findViewById<TextView>(R.id.tv_stock)
        val reduceIV = details.findViewById<ImageView>(R.id.iv_reduce)
        val addIV = details.findViewById<ImageView>(R.id.iv_add)
        val buyNumTV = details.findViewById<TextView>(R.id.tv_buy_num)
        val confirmView = details.findViewById<TextView>(R.id.tv_confirm)

        if (mallPictures != null) {
            GlideUtils.loadImage(this, presenter.commodityDetails!!.picId, mallPictures)
        }

        // With both maps just cleared, this branch is taken only when the product has no
        // properties, and it then needs presenter.mallPrice to be set already.
        if (presenter.commodityDetails!!.properties.size == selectMallId.size) {
            mallPrice.text = "\u00A5" + presenter.mallPrice!!.price
            mallStock.text = "库存" + presenter.mallPrice!!.stock + "件"
        } else {
            // Equal min and max prices show one price; e.g. min 10 and max 20 show "¥10-20".
            if (presenter.commodityDetails!!.minPrice == presenter.commodityDetails!!.maxPrice) {
                mallPrice.text = "\u00A5" + presenter.commodityDetails!!.maxPrice
            } else {
                mallPrice.text = "\u00A5" + presenter.commodityDetails!!.minPrice + "-" + presenter.commodityDetails!!.maxPrice
            }
            mallStock.text = "库存" + presenter.commodityDetails!!.stock + "件"
        }

        val selectionRV = details.findViewById<RecyclerView>(R.id.rv_selection)
        selectionRV.layoutManager = LinearLayoutManager(this)

        // Each key of goodsSpec is one category row of buttons in the dialog.
        var goodsList = presenter.goodsSpec!!.keys

        var adapter = SelectionGoodsAdapter(goodsList, selectMallId)
        adapter.setCallBack(object: SelectionGoodsAdapter.clickCallBack{

            // Records or drops the pick for this category, then recomputes which spec buttons stay
            // usable and, once every property is picked, loads that combination's price.
            override fun onClick(category: Long, spec: Long, specName: String, isSelected: Boolean) {
                Log.d("xxx", "category:" + category + ",spec:" + spec + ",specName:" + specName + ",selected:" + isSelected)
                if (isSelected) {
                    adapter.selectMallId[category] = spec
                    selectValue[category] = specName
                }else {
                    adapter.selectMallId.remove(category)
                    selectValue.remove(category)
                }

                var values: Collection<Long> = adapter.selectMallId.values
                Log.d("xxx","values:" + values)
                var allNoEnableIdSet: MutableSet<Long> = LinkedHashSet()

                // For each category, enabled ids are the sku_key ids of in-stock SKUs that contain
                // this category's picked id, or of all in-stock SKUs when none is picked here (a
                // picked id of 0 counts as none), plus the picked id and the buttons now optional.
                // Disabled ids are allIdSet minus that, plus alwaysNotEnableSet. E.g. categories
                // A{1,2} and B{3,4}, SKUs {1,3} stock 5 and {2,3},{1,4} stock 0, all buttons
                // optional, pick 1: A disables {4}, B disables {2}, union {2,4}.
                for (goodsSpecModel in presenter.goodsSpec!!.keys){
                    var enableIdSet: MutableSet<Long> = LinkedHashSet()
                    var curCateEnableIDSet: MutableSet<Long> = LinkedHashSet()
                    var currentClassIndex: Long = 0
                    for (btn in goodsSpecModel.btns) {
                        if (values.contains(btn.pId)) {
                            currentClassIndex = btn.pId
                            if (btn.pId == currentClassIndex) {
                                Log.d("xxx","当前分类:" + goodsSpecModel.btns)
                                curCateEnableIDSet.add(btn.pId)
                            }
                            break
                        }
                    }

                    goodsSpecModel.btns.forEach {
                        if (it.isOptional) {
                            curCateEnableIDSet.add(it.pId)
                        }
                    }

                    Log.d("xxx", "curCateEnableIDSet:" + curCateEnableIDSet)
                    for (skuModel in presenter.sku) {
                        if (currentClassIndex > 0) {
                            if (skuModel.sku_key.contains(currentClassIndex)) {
                                if (skuModel.stock > 0) {
                                    enableIdSet.addAll(skuModel.sku_key)
                                }
                            }
                        } else {
                            if (skuModel.stock > 0) {
                                enableIdSet.addAll(skuModel.sku_key)
                            }
                        }
                    }
                    enableIdSet.addAll(curCateEnableIDSet)
                    Log.d("xxx", "enableIdSet:" + enableIdSet)
                    /* filter out no enabled to get all no enable ID set */
                    var noEnableIDSet: MutableSet<Long> = LinkedHashSet()
                    noEnableIDSet.addAll(presenter.allIdSet)
                    Log.d("xxx", "enableIdSet:" + enableIdSet)
                    noEnableIDSet.removeAll(enableIdSet)
                    noEnableIDSet.addAll(alwaysNotEnableSet)
                    allNoEnableIdSet.addAll(noEnableIDSet)
                }
                Log.d("xxx","allNoEnableIdSet:" + allNoEnableIdSet)
                /* update UI to show the all no eable ID set */
                for (goodsSpecModel in presenter.goodsSpec!!.keys) {
                    for (btn in goodsSpecModel.btns)
                        if (allNoEnableIdSet.contains(btn.pId)) {
                            btn.isOptional = false
                        } else {
                            btn.isOptional = true
                        }
                }

                adapter.setNewData(presenter.goodsSpec!!.keys)
                // Once every property is picked, ids are joined with commas. The image becomes the
                // first SKU whose sku_key holds all picks, with the product picture reloaded for
                // each non-matching SKU before it. The presenter is then asked for this
                // combination's price and stock, with the two views passed along.
                if (presenter.commodityDetails!!.properties.size == adapter.selectMallId.size) {
                    var properties = ""
                    for (property in adapter.selectMallId.values) {
                        val value: Long = property
                        if (!StringUtils.isBlank(properties)) {
                            properties += ","
                        }
                        properties += value
                    }
                    // 判断选择的规格是不是在商品列表项目中
                    for (skuModel in presenter.sku) {
                        if (!skuModel.sku_key.containsAll(values)) {
                            if (mallPictures != null) {
                                GlideUtils.loadImage(this@ShoppingCartAct, presenter.commodityDetails!!.picId, mallPictures)
                            }
                            continue
                        }
                        if (mallPictures != null) {
                            GlideUtils.loadImage(this@ShoppingCartAct, skuModel.img, mallPictures)
                        }
                        break
                    }
                    this@ShoppingCartAct.properties = properties

                    presenter.loadCommodityPrice(selectShoppingCartModel!!.goodsId!!,mallPrice,mallStock)
                    Log.d("img", "ok")
                }
            }

        })
        selectionRV.adapter = adapter

        // Starts at the cart row's current quantity.
        buyNumTV.text = buyNum.toString()


        // Quantity floors at 1: at 1 a tap only sets the icons, and any drop to 1 shows the reduce
        // icon as shallow.
        reduceIV.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (buyNum == 1) {
                    reduceIV.setImageResource(R.drawable.reduce_shallow)
                    addIV.setImageResource(R.drawable.add_deep)
                } else {
                    buyNum = buyNum - 1
                    if (buyNum == 1) {
                        reduceIV.setImageResource(R.drawable.reduce_shallow)
                        addIV.setImageResource(R.drawable.add_deep)
                        buyNumTV.text = buyNum.toString()
                    } else {
                        reduceIV.setImageResource(R.drawable.reduce_deep)
                        addIV.setImageResource(R.drawable.add_deep)
                        buyNumTV.text = buyNum.toString()
                    }
                }
            }
        })

        addIV.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Quantity stops at the product-level stock. A buyNum already at or above stock
                // does not rise.
                if (buyNum >= presenter.commodityDetails!!.stock) {
                    reduceIV.setImageResource(R.drawable.reduce_deep)
                    addIV.setImageResource(R.drawable.add_shallow)
                } else {
                    buyNum = buyNum + 1
                    // Reaching the stock exactly, e.g. stock 3 and buyNum going from 2 to 3, shows
                    // 3 with a shallow add icon; the next tap then takes the first branch.
                    if (buyNum == presenter.commodityDetails!!.stock) {
                        reduceIV.setImageResource(R.drawable.reduce_deep)
                        addIV.setImageResource(R.drawable.add_shallow)
                        buyNumTV.text = buyNum.toString()
                    } else {
                        reduceIV.setImageResource(R.drawable.reduce_deep)
                        addIV.setImageResource(R.drawable.add_deep)
                        buyNumTV.text = buyNum.toString()
                    }
                }
            }
        })

        confirmView.setOnClickListener { // 提交属性规格
            var unselectStr = ""
            // Saving needs every property picked and the combination's price loaded. Zero stock
            // only shows a toast; otherwise ids are joined with commas and names with "；" in
            // category id order. The dialog then closes, the cart row is updated with buyNum and
            // the ids, and buyNum goes back to 1.
            if (presenter.commodityDetails!!.properties.size == selectMallId.size&& presenter.mallPrice != null) {
                var stock = presenter.mallPrice!!.stock

                // 得到选择的
                if (stock == 0L) {
                    ToastUtils.showShort("暂无库存")
                } else {
                    var properties = ""
                    var propertiesValue = ""
                    for (property in selectMallId.values) {
                        val value: Long = property
                        if (!StringUtils.isBlank(properties)) {
                            properties += ","
                        }
                        properties += value
                    }

                    val m = selectValue.toSortedMap()
                    for (name in m.values) {
                        if (!StringUtils.isBlank(propertiesValue)) {
                            propertiesValue += "；"
                        }
                        propertiesValue += name
                    }
                    this@ShoppingCartAct.properties = properties

                    dialogDetails.dismiss()
                    presenter.updateShopProperties(selectShoppingCartModel!!.id!!,buyNum,this@ShoppingCartAct.properties)
                    buyNum = 1
                }
            } else {
                // Names of the unpicked properties are concatenated without a separator, e.g.
                // missing A and B gives "请选择AB".
                for (goodsProperty in presenter.commodityDetails!!.properties) {
                    if (!selectMallId.containsKey(goodsProperty.id)) {
                        unselectStr += goodsProperty.name
                    }
                }
                ToastUtils.showShort("请选择" + unselectStr)
            }
        }
        dialogDetails.show()
    }

    /**
     * 编辑/完成 状态刷新页面
     */
    override fun resetOldStatus() {
        // If select-all was on, it is applied again to every row, e.g. after the list reloads;
        // setTotalPrice then resets the flag from the real check counts.
        if (java.lang.Boolean.parseBoolean(imgAllCheck.getTag().toString())) {
            imgAllCheck.tag = true
            imgAllCheck.setImageResource(R.mipmap.icon_checked)
            shoppingCartAdapter.setAllSelected(true)
        }
        setTotalPrice()
    }

    /**
     * 获取选中的 item
     */
    fun getCheckedItemIds(): String {
        // Checked rows' ids joined with commas in list order, e.g. ids 5 and 9 give "5,9"; none
        // checked gives an empty string, which the bottom button treats as nothing to delete.
        var ids: String = ""
        val datas = shoppingCartAdapter.data
        for (item in datas) {
            if ((item.isChecked != null) && (item.isChecked!!)) {
                if (TextUtils.isEmpty(ids)) {
                    ids = item.id.toString()
                } else {
                    ids += "," + item.id
                }
            }
        }
        return ids
    }

    /**
     * 获取选中的 item
     */
    fun getCheckedItems(): List<ShoppingCartModel> {
        // Rows whose isChecked is null count as unchecked.
        var datas: MutableList<ShoppingCartModel> = mutableListOf<ShoppingCartModel>()
        for (item in shoppingCartAdapter.data) {
            if ((item.isChecked != null) && (item.isChecked!!)) {
                datas.add(item)
            }
        }
        return datas
    }


    /**
     * The left button deletes all checked rows by their joined ids; the right button closes
     * without action.
     */
    fun showDelShopCartDialog() {

        DialogUtils.showModelDialog(this,
                "提示", "确认删除当前商品？", "确认", "取消", object : ViewOnClickListener {
            override fun onLeftClick() {
                presenter.delOrders(getCheckedItemIds())
            }

            override fun onRightClick() {}
        })
    }

    /**
     * 设置底部菜单状态
     */
    fun setBottomMenuStatus() {
        // Edit mode hides the total and turns the bottom button into delete; normal mode shows the
        // total and checkout. Both end by recomputing the total.
        if (isEdit) {
            ll_total.visibility = View.GONE
            tv_go_buy.setBackgroundColor(Color.parseColor("#ffca18"))
            tv_go_buy.setTextColor(Color.parseColor("#573426"))
            tv_go_buy.text = "删除"
            rightTitle.text = "完成"
        } else {
            ll_total.visibility = View.VISIBLE
            tv_go_buy.setBackgroundColor(Color.parseColor("#ff5050"))
            tv_go_buy.setTextColor(Color.parseColor("#ffffff"))
            tv_go_buy.text = "去结算"
            rightTitle.text = "编辑"
        }
        setTotalPrice()
    }

    /**
     * 计算总价格
     */
    override fun setTotalPrice() {
        // Sums price times goodsNum over checked rows with BigDecimalUtils, e.g. 2 × 19.9 plus 1 ×
        // 5 gives 44.8. Each checked row needs non-null detail and goodsNum. Select-all is shown
        // as on when the checked count equals the row count, which includes an empty cart (0 ==
        // 0).
        var total = 0.0
        var select_num = 0
        var listItems = shoppingCartAdapter.data
        if (listItems != null) {
            for (listItem in listItems) {
                if (listItem.isChecked != null && listItem.isChecked!!) {
                    var goodsNum = BigDecimalUtils.mul(listItem.detail!!.price, listItem.goodsNum!!.toDouble())
                    total = BigDecimalUtils.add(goodsNum,total)
                    select_num++
                }
            }
        }
        if (shoppingCartAdapter.data.size == select_num) {
            imgAllCheck.tag = true
            imgAllCheck.setImageResource(R.mipmap.icon_checked)
        }else{
            imgAllCheck.tag = false
            imgAllCheck.setImageResource(R.mipmap.icon_unchecked)
        }

        findViewById<TextView>(R.id.tv_total_money).text = "¥ " + BigDecimalUtils.getDoubleString(total)
    }

    /**
     * 下拉刷新
     *
     */
    override fun onRefresh() {
        // Re-enables paging and reloads the cart from page 0; the recommendations are not
        // reloaded.
        presenter.hasNext = true
        page = 0
        presenter.loadData()
    }

    /**
     * Sticky delivery means an event posted before registration still arrives. Removing it stops
     * the same event from being delivered again on a later registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun reloadList(event: Events.ShopCartRefreshEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        onRefresh()
    }

    /**
     * Resets paging state on every return to the screen without starting a load.
     */
    override fun onResume() {
        super.onResume()
        presenter.hasNext = true
        page = 0
    }


    /**
     * 加载更多
     *
     */
    override fun onLoadMoreRequested() {
        // Loads the next cart page, using the presenter's page and hasNext state.
        presenter.loadData()
    }

    /**
     * Zero or a negative count shows the bare title; e.g. 3 shows "购物车(3)".
     */
    override fun setTitleNum(count: Int) {
        if (count > 0) {
            titleView.text = "购物车($count)"
        } else {
            titleView.text = "购物车"
        }
    }


    /**
     * Unregisters before the base teardown so no event reaches a destroyed activity.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object {

        /**
         * Opens this screen from any activity with no extras.
         */
        fun startToShopCartAct(context: Activity) {
            val intent = Intent(context, ShoppingCartAct::class.java)
            context.startActivity(intent)
        }
    }
}
