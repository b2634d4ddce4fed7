/*
 * Defines what the shopping-cart screen and its presenter expose to each other. The View supplies
 * the cart and recommendation adapters, both RecyclerViews, the refresh layout, paging values and
 * the chosen properties. It receives callbacks when details load, when the total is due and when
 * the title count changes. The Presenter handles loading, quantity and property updates, buying
 * and deletion. It also holds the spec-selection state (details, spec, price, sku list, key map
 * and id sets) for the view to read.
 */
package com.dw.artree.shopping.shoppingcart

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.Btn
import com.dw.artree.model.CommodityDetails
import com.dw.artree.model.GoodsSpec
import com.dw.artree.model.Key
import com.dw.artree.model.MallPrice
import com.dw.artree.model.Sku

interface ShoppingCartContract {
    /**
     * Because the View is the refresh and load-more listener, pull-to-refresh and paging are
     * handled by the screen itself.
     */
    interface View : BaseView<Presenter>, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
        fun loadGoodDetailSuc()
        /**
         * 重置商品状态
         */
        fun resetOldStatus()

        /**
         * 设置总价
         */
        fun setTotalPrice()

        fun setTitleNum(count: Int)

        var shoppingCartAdapter: ShoppingCartAdapter

        var shoppingCartRecommedAdapter: ShoppingCartRecommedAdapter

        val recyclerView: RecyclerView

        val gridView: RecyclerView

        val swipeRefreshLayout: SwipeRefreshLayout

        var page: Int

        /**
         * Read-only, unlike page, which both sides can reassign.
         */
        val pageSize: Int

        /**
          * 规格属性
         */
        var properties: String

        /**
         * A mutable set of Long ids owned by the View, so its contents can change without
         * reassigning the property.
         */
        var alwaysNotEnableSet: MutableSet<Long>
    }

    interface Presenter : BasePresenter {
        /**
         * 加载详情
         */
        fun loadGoodDetail(id: Long)

        /**
         * 修改商城商品购物车的数量
         */
        fun updateShopCart(id: Long, num: Int)


        /**
         * 修改商城商品购物车的规格属性
         */
        fun updateShopProperties(id: Long, num: Int, properties: String)


        fun loadRecommedData()

        fun loadData()

        /**
         * 加载商品规格及属性
         */
        fun loadGooodsSpec(id: Long)

        /**
         * 加载商品改属性后的价格和库存
         */
        fun loadCommodityPrice(id: Long, mallPriceTV: TextView, mallStock: TextView)

        fun goBuy()

        fun delOrders(ids: String)

        /**
         * Declared separately from View.page; nothing in the contract links the two values.
         */
        var page: Int

        var hasNext: Boolean

        /**
         * Holds Btn objects, whereas allIdSet below holds Long ids.
         */
        var optionalIdSet: MutableSet<Btn>

        /**
         * 所有的属性
         */
        val allIdSet: MutableSet<Long>

        /**
         * 商品详情模型
         */
        var commodityDetails: CommodityDetails?

        /**
         * 商品规格
         */
        var goodsSpec: GoodsSpec?

        var mallPrice: MallPrice?

        var sku: List<Sku>

        /**
         * Read-only Map from Long id to Key; callers can look up but not modify through this type.
         */
        val keyMap: Map<Long, Key>

    }


}
