/*
 * Defines the view and presenter pair for the commodity detail screen. The presenter reads the
 * commodity id, the selected spec string and the purchase quantity from the view when it sends
 * requests. It reports back through the load and collection callbacks. The presenter keeps the
 * loaded details, spec, price and cart results, plus the spec-button bookkeeping built from the
 * SKUs.
 */
package com.dw.artree.ui.mall.commoditydetails

import android.widget.TextView
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.AddShoppingCart
import com.dw.artree.model.Btn
import com.dw.artree.model.CommodityDetails
import com.dw.artree.model.GoodsSpec
import com.dw.artree.model.Key
import com.dw.artree.model.MallPrice
import com.dw.artree.model.Sku

/**
 * Description:商品详情的契约类
 */
interface CommodityDetailsContract {

    interface View : BaseView<Presenter> {

        /**
         * Commodity id that every presenter request uses.
         */
        val argId: Long
        //收藏
        val mallCollect: TextView
        //购买数量
        var buyNum: Int
        /**
         * Selected spec string sent with price lookups and add-to-cart requests.
         */
        var properties: String
        //始终不可选的规格
        var alwaysNotEnableSet: MutableSet<Long>

        //加载商品详情成功
        fun loadDetailSuccess()
        //加入收藏成功
        fun collectionSuccess()
        //取消收藏成功
        fun cancelCollection()

    }

    interface Presenter : BasePresenter {

        var commodityDetails: CommodityDetails?
        //商品规格
        var goodsSpec: GoodsSpec
        var mallPrice: MallPrice?
        //商品加入购物车
        var addShoppingCart: AddShoppingCart?

        var optionalIdSet: MutableSet<Btn>

        var sku: MutableList<Sku>

        /**
         * Spec keys indexed by their id, filled as specs load.
         */
        val keyMap : MutableMap<Long, Key>

        /**
         * Ids of every spec button that appears in any SKU, whether in stock or not.
         */
        val allIdSet: MutableSet<Long>
        //加载商品详情
        fun loadCommodityDetails()
        //加载规格
        fun loadGooodsSpec()
        //收藏或取消收藏
        fun merchandiseCollection()
        //领取优惠券
        fun receiveCoupons(id: Long, adapter: CommodityDetailsAdapter?)
        //加载所选规格的价格和库存
        fun loadCommodityPrice(mallPriceTV: TextView, mallStock: TextView)
        //商品添加到购物车
        fun addShoppingCart()

    }

}
