/*
 * Drives the shopping cart screen by calling the shop-cart and mall domains asynchronously and
 * pushing each result into the view's adapters, refresh layout and text views. Cart items and
 * recommendations each load into their own adapter, and both stop the refresh spinner and end
 * load-more when their request finishes. loadGoodDetail chains into loadGooodsSpec, which fills
 * keyMap, allIdSet, sku and optionalIdSet and marks unavailable buttons in the view before calling
 * loadGoodDetailSuc. start inflates the empty-cart footer that loadData shows and removes.
 */
package com.dw.artree.shopping.shoppingcart

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView

import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.inflate
import com.dw.artree.model.Btn
import com.dw.artree.model.CommodityDetails
import com.dw.artree.model.GoodsSpec
import com.dw.artree.model.GussDataModel
import com.dw.artree.model.Key
import com.dw.artree.model.MallPrice
import com.dw.artree.model.Sku
import com.dw.artree.model.ShoppingCartModel
import com.dw.utils.tinker.util.ArtreeApplicationContext

class ShoppingCartPresenter(val view: ShoppingCartContract.View) : ShoppingCartContract.Presenter {



    /**
     * Empty-cart footer inflated in start; it is shown when the cart adapter has no items after a
     * load and removed after a successful load.
     */
    var footView: View? = null
    override var page = 0
    override var hasNext = true
    /**
     * Gate for loadRecommedData; it is cleared on the first call and never set back to true in
     * this class, so only one recommendation request is sent.
     */
    var hasNextRecommed = true
    //商品
    override var commodityDetails: CommodityDetails? = null

    //规格
    override var goodsSpec: GoodsSpec? = null


    //价格
    override var mallPrice: MallPrice? = null



    /**
     * Loads the cart only while hasNext is true; the returned page replaces the adapter data
     * through setNewData rather than being appended.
     */
    override fun loadData() {
        if (hasNext){
            Domains.shopCartDomain.loadShopCartData().enqueue(object : AbsCallback<Pager<ShoppingCartModel>>(){
                override fun onBusinessSuccess(model: Model<Pager<ShoppingCartModel>>) {
                    // hasNext comes from the server pager; once it is false, later loadData calls
                    // do nothing.
                    hasNext = model.data!!.hasNext
                    view.setTitleNum(model.data!!.totalElements)
                    view.shoppingCartAdapter.setNewData(model.data?.content?.toMutableList())

                    view.resetOldStatus()
                    // Drop the empty-cart footer after a successful load; onComplete adds it back
                    // if the list is still empty.
                    if (view.shoppingCartAdapter.footerLayout != null){
                        view.shoppingCartAdapter.removeFooterView(footView)
                    }
                }

                // Stops the refresh spinner, ends load-more with the end view hidden
                // (loadMoreEnd(true)), and shows the empty footer when the adapter holds no items.
                override fun onComplete() {
                    view.swipeRefreshLayout.isRefreshing = false
                    view.shoppingCartAdapter.loadMoreComplete()
                    view.shoppingCartAdapter.loadMoreEnd(true)
                    if (view.shoppingCartAdapter.data.isEmpty()){
                        view.shoppingCartAdapter.setFooterView(footView)
                    }
                }

            })
        }
    }

    /**
     * Spec key id to Key, filled by loadGooodsSpec.
     */
    override val keyMap = mutableMapOf<Long,Key>()

    //可选部分
    override var optionalIdSet = mutableSetOf<Btn>()

    /**
     * Every sku_key id across all SKUs, whether in stock or not.
     */
    override val allIdSet = mutableSetOf<Long>()
    /**
     * Holds only SKUs with stock above zero; loadGooodsSpec appends through a cast to MutableList,
     * so any replacement list needs to support add.
     */
    override var sku: List<Sku> = mutableListOf<Sku>()

    /**
     * view.page decides whether the page replaces the data (page 0) or is appended, and page is
     * incremented in both cases; with the gate closed the call only ends load-more.
     */
    override fun loadRecommedData() {
        if (hasNextRecommed) {
            hasNextRecommed = false
        Domains.shopCartDomain.loadGuessData().enqueue(object: AbsCallback<Pager<GussDataModel>>(){
            override fun onBusinessSuccess(model: Model<Pager<GussDataModel>>) {
                hasNext = model.data!!.hasNext
                if (view.page==0) {
                    view.page = view.page+1
                    view.shoppingCartRecommedAdapter.setNewData(model.data?.content?.toMutableList())
                }else{
                    view.page = view.page+1
                    view.shoppingCartRecommedAdapter.addData(model.data!!.content.toMutableList())
                }

            }

            override fun onComplete() {
                view.swipeRefreshLayout.isRefreshing = false
                view.shoppingCartRecommedAdapter.loadMoreComplete()
                view.shoppingCartRecommedAdapter.loadMoreEnd(true)
            }

        })

        }else{
            // No further recommendations: finish load-more and hide the end view.
            view.shoppingCartRecommedAdapter.loadMoreComplete()
            view.shoppingCartRecommedAdapter.loadMoreEnd(true)
            hasNextRecommed = false
        }
    }

    /**
     * Sends the new quantity with null properties; the response is ignored and the view is not
     * refreshed.
     */
    override fun updateShopCart(id: Long, num: Int) {
        Domains.shopCartDomain.updateShopCart(id, num,null).enqueue(object : AbsCallback<Any>() {
            override fun onBusinessSuccess(model: Model<Any>) {

            }

            override fun onComplete() {
                super.onComplete()
            }

        })

    }

    /**
     * ids is passed to delOrder as given; on success the view refreshes so the cart reloads.
     */
    override fun delOrders(ids: String) {
        Domains.shopCartDomain.delOrder(ids).enqueue(object : AbsCallback<Any>() {
            override fun onBusinessSuccess(model: Model<Any>) {
                view.onRefresh()
            }

            override fun onComplete() {
                super.onComplete()
            }

        })
    }

    override fun start() {
        footView = ArtreeApplicationContext.context.inflate(R.layout.view_empty_shop_cart_layout)
    }



    override fun goBuy() {
    }

    /**
     * Only a successful details response triggers loadGooodsSpec, so the spec is always parsed
     * after commodityDetails is set.
     */
    override fun loadGoodDetail(id: Long) {
        Domains.mallDomain.loadCommodityDetails(id).enqueue(object : AbsCallback<CommodityDetails>(){
            override fun onBusinessSuccess(model: Model<CommodityDetails>) {
                commodityDetails = model.data

                loadGooodsSpec(id)
            }

        })
    }

    override fun loadGooodsSpec(id: Long) {
        Domains.mallDomain.loadGoodsSpec(id).enqueue(object : AbsCallback<GoodsSpec>(){
            override fun onBusinessSuccess(model: Model<GoodsSpec>) {
                goodsSpec = model.data!!

                // Button pId to Btn, so SKU key ids can be mapped back to their buttons; if a pId
                // repeats, the last button wins.
                val key_id_pid_map: MutableMap<Long, Btn> = mutableMapOf()


                //pId -> btn
                goodsSpec!!.keys.forEach {

                    keyMap[it.id] = it
                    it.btns.forEach {
                        btn ->
                        key_id_pid_map[btn.pId] = btn
                    }
                }

                goodsSpec!!.sku.forEach {
                    it.sku_key.forEach {
                        allIdSet.add(it.toLong())
                    }

                    // An in-stock SKU makes each of its key buttons optional; the !! assumes every
                    // sku_key matches a button pId.
                    if (it.stock > 0) {
                        (sku as MutableList<Sku>).add(it)
                        it.sku_key.forEach {
                            optionalIdSet.add(key_id_pid_map[it.toLong()]!!)
                        }
                    }
                }

                //可选部分
                goodsSpec!!.keys.forEach {
                    // Example: buttons with pIds 1, 2 and 3 where only SKU [1,2] has stock leave 1
                    // and 2 optional and put 3 into the view's alwaysNotEnableSet.
                    it.btns.forEach {
                        btn ->
                        btn.isOptional = optionalIdSet.contains(btn)

                        if (btn.isOptional == false) {
                            view.alwaysNotEnableSet.add(btn.pId)
                        }
                    }
                }

            }

            // The view is notified in onComplete, so the call does not depend on onBusinessSuccess
            // having filled the spec fields.
            override fun onComplete() {
                view.loadGoodDetailSuc()
            }

        })
    }

    /**
     * The price query uses view.properties for the selected spec; on success the price is shown
     * with a ¥ prefix and the stock as 库存N件 in the passed TextViews.
     */
    override fun loadCommodityPrice(id: Long,mallPriceTV:TextView,mallStock:TextView) {
        Domains.mallDomain.loadCommodityPrice(id,view.properties).enqueue(object : AbsCallback<MallPrice>(){
            @SuppressLint("SetTextI18n")
            override fun onBusinessSuccess(model: Model<MallPrice>) {
                mallPrice = model.data
                mallPriceTV.text = "¥"+ mallPrice!!.price
                mallStock.text = "库存"+ mallPrice!!.stock+"件"

            }

        })
    }

    /**
     * This is the same update call as updateShopCart but with properties, and here the view
     * refreshes on success.
     */
    override fun updateShopProperties(id: Long, num:Int, properties: String) {
        Domains.shopCartDomain.updateShopCart(id,num,properties).enqueue(object : AbsCallback<Any>(){
            override fun onBusinessSuccess(model: Model<Any>) {


                view.onRefresh()
            }

            override fun onComplete() {
                super.onComplete()
            }

        })
    }
}
