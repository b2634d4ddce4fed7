/*
 * Loads the commodity details and then its specifications, and works out from SKU stock which spec
 * buttons can be chosen. It also handles toggling the collection state, claiming coupons, looking
 * up price and stock, and adding to the cart. Each action enqueues a request, and its success
 * callback updates the presenter's state and the view. start loads the details, and a successful
 * details load then loads the spec. The view is told the page is ready in the spec request's
 * onComplete. Collection toggling reads the cached commodityDetails, so the details must be loaded
 * first.
 */
package com.dw.artree.ui.mall.commoditydetails

import android.os.Build
import android.support.annotation.RequiresApi
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.AddShoppingCart
import com.dw.artree.model.Btn
import com.dw.artree.model.CommodityDetails
import com.dw.artree.model.GoodsSpec
import com.dw.artree.model.Key
import com.dw.artree.model.MallPrice
import com.dw.artree.model.Sku
import org.greenrobot.eventbus.EventBus

/**
 * Description:商品详情的执行类
 */
class CommodityDetailsPresenter(var view: CommodityDetailsContract.View): CommodityDetailsContract.Presenter {

    override var commodityDetails: CommodityDetails? = null
    /**
     * lateinit: reading this before the first spec load succeeds throws.
     */
    override lateinit var goodsSpec: GoodsSpec
    override var mallPrice: MallPrice? = null
    override var addShoppingCart: AddShoppingCart? = null
    /**
     * Holds the Btn objects that appear in at least one SKU with stock above zero.
     */
    override var optionalIdSet: MutableSet<Btn> = LinkedHashSet()
    override var sku : MutableList<Sku> = ArrayList()
    override val keyMap : MutableMap<Long, Key> = LinkedHashMap()
    override val allIdSet: MutableSet<Long> = LinkedHashSet()

    override fun start() {
        loadCommodityDetails()
    }

    /**
     * The spec request is sent only from the success path, so spec data always follows fresh
     * details.
     */
    override fun loadCommodityDetails() {
        Domains.mallDomain
            .loadCommodityDetails(view.argId)
            .enqueue(object : AbsCallback<CommodityDetails>() {
                override fun onBusinessSuccess(model: Model<CommodityDetails>) {
                    commodityDetails = model.data
                    loadGooodsSpec()
                }

            })
    }

    override fun loadGooodsSpec() {
        Domains.mallDomain
            .loadGoodsSpec(view.argId)
            .enqueue(object : AbsCallback<GoodsSpec>() {
                override fun onBusinessSuccess(model: Model<GoodsSpec>) {
                    goodsSpec = model.data!!
                    // The SKU list, optional buttons and always-disabled set are rebuilt on each
                    // load. keyMap and allIdSet are only added to and are never cleared here.
                    this@CommodityDetailsPresenter.sku.clear()
                    optionalIdSet.clear()
                    view.alwaysNotEnableSet.clear()
                    // Indexes every button by pId so that the string ids in sku_key can be
                    // resolved to buttons.
                    val btnMap = LinkedHashMap<Long, Btn>()
                    for (key in goodsSpec.keys){
                        keyMap.put(key.id, key)
                        for(btn in key.btns){
                            btnMap.put(btn.pId, btn)
                        }
                    }

                    // Example: SKU ["1","3"] with stock 5 and SKU ["2","3"] with stock 0 give
                    // allIdSet {1,3,2}. Only the first SKU is kept, optionalIdSet holds buttons 1
                    // and 3, and button 2 goes into alwaysNotEnableSet.
                    for (sku in goodsSpec.sku){
                        for(idStr in sku.sku_key){
                            allIdSet.add(idStr.toLong())
                        }
                        if (sku.stock > 0){
                            this@CommodityDetailsPresenter.sku.add(sku)
                            for(idStr in sku.sku_key){
                                // The `!!` requires every sku_key id to match a button pId listed
                                // under goodsSpec.keys.
                                optionalIdSet.add(btnMap[idStr.toLong()]!!)
                            }
                        }
                    }
                    for (key in goodsSpec.keys){
                        for(btn in key.btns){
                            // Membership is checked against the same Btn objects that btnMap took
                            // from these keys.
                            btn.isOptional = optionalIdSet.contains(btn)
                            if(!btn.isOptional){
                                view.alwaysNotEnableSet.add(btn.pId)
                            }
                        }
                    }

                }

                // The view is notified here rather than in onBusinessSuccess.
                override fun onComplete() {
                    view.loadDetailSuccess()
                }
            })
    }

    override fun merchandiseCollection() {
        Domains.mallDomain
            .merchandiseCollection(view.argId)
            .enqueue(object : AbsCallback<Unit>(){
                @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
                override fun onBusinessSuccess(model: Model<Unit>) {
                    // The same request serves both collecting and uncollecting. The cached
                    // hasCollection flag decides which way to flip the icon and the flag, and it
                    // needs commodityDetails to be loaded.
                    if (!commodityDetails!!.hasCollection){
                        commodityDetails!!.hasCollection = true
                        // Casts the view to CommodityDetailsActivity to get its resources for the
                        // drawable.
                        view.mallCollect.setCompoundDrawablesWithIntrinsicBounds(null,(view as CommodityDetailsActivity).resources.getDrawable(R.drawable.commodity_collection_red, null),null, null)
                        ToastUtils.showShort("已收藏")
                    }else{
                        commodityDetails!!.hasCollection = false
                        view.mallCollect.setCompoundDrawablesWithIntrinsicBounds(null,(view as CommodityDetailsActivity).resources.getDrawable(R.drawable.commodity_collection, null),null, null)
                        ToastUtils.showShort("取消收藏成功")
                    }
                }

            })
    }

    override fun receiveCoupons(id: Long, adapter: CommodityDetailsAdapter?) {
        Domains.mallDomain
            .receiveCoupons(id)
            .enqueue(object : AbsCallback<Unit>() {
                override fun onBusinessSuccess(model: Model<Unit>) {
                    ToastUtils.showShort("领取成功")
                    // After a coupon is claimed, the adapter's header is removed if it has one.
                    // The details are then reloaded, which also reloads the spec.
                    if (adapter?.headerLayout != null){
                        adapter.removeAllHeaderView()
                    }
                    loadCommodityDetails()
                }
            })
    }

    /**
     * Uses view.properties as it is at call time. For example, price 99 with stock 5 shows "¥99"
     * and "库存5件".
     */
    override fun loadCommodityPrice(mallPriceTV: TextView, mallStock: TextView) {
        Domains.mallDomain
            .loadCommodityPrice(view.argId, view.properties)
            .enqueue(object : AbsCallback<MallPrice>() {
                override fun onBusinessSuccess(model: Model<MallPrice>) {
                    mallPrice = model.data
                    mallPriceTV.text = StringBuilder("¥").append(mallPrice!!.price).toString()
                    mallStock.text = StringBuilder("库存").append(mallPrice!!.stock).append("件").toString()
                }

            })
    }

    override fun addShoppingCart() {
        Domains.mallDomain
            .addShoppingCart(view.argId, view.buyNum,view.properties)
            .enqueue(object : AbsCallback<AddShoppingCart>() {
                override fun onBusinessSuccess(model: Model<AddShoppingCart>) {
                    ToastUtils.showShort("添加成功")
                    addShoppingCart = model.data
                    // The event is sticky, so a cart screen that subscribes later still receives
                    // the refresh.
                    EventBus.getDefault().postSticky(Events.ShopCartRefreshEvent())
                }

            })
    }

}
