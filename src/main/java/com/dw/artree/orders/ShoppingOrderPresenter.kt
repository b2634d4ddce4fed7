/*
 * Loads a paged list of shop orders into a list adapter and runs the per-order actions (close,
 * extend receipt, confirm receipt, remind shipment, delete) against the shop orders domain. Each
 * loaded page is kept whole in totalDataList. It is also flattened into one adapter row per goods
 * item, so order-level lookups go through totalDataList rather than the adapter. start must run
 * before loadData so the empty-state footer exists. page and hasNext carry the paging position
 * between loadData calls.
 */
package com.dw.artree.orders

import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.inflate
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.GoodsOrders
import com.dw.artree.model.PaymentInfo
import com.dw.artree.model.ShoppingCartModel
import com.dw.utils.tinker.util.ArtreeApplicationContext

import retrofit2.Call

class ShoppingOrderPresenter(view: ShoppingOrderContract.View) : ShoppingOrderContract.Presenter {

    var view = view
    /**
     * Zero-based index of the next page to request. It goes up by one after each successful load,
     * and 0 marks a load that replaces all existing data.
     */
    override var page: Int = 0
    var footerView: View? = null
    /**
     * Every loaded order, page after page, in the order received. It runs alongside the flattened
     * adapter data and is used for lookups by order id.
     */
    var totalDataList: MutableList<ShoppingCartModel> = mutableListOf()


    /**
     * 是否有下一页了。
     */
    override var hasNext: Boolean = true

    override fun start() {
        this.footerView = inflate(
                ArtreeApplicationContext.context,
                R.layout.view_order_empty_layout
        )
    }

    /**
     * Nothing here resets page or hasNext. Reloading from the top therefore needs both reset
     * first, or the call only appends the next page or just ends load-more.
     */
    override fun loadData() {
        if (this.hasNext) {
            // The adapter gets a reference to this presenter before the request goes out.
            view.adapter.presenter = this
            Domains.shopOrdersDomain
                    .loadOrderList(
                            view.orderType,
                            page,
                            view.pageSize
                    )
                    .enqueue(object : AbsCallback<Pager<ShoppingCartModel>>() {
                        override fun onBusinessSuccess(model: Model<Pager<ShoppingCartModel>>) {
                            // The server's flag decides whether a later loadData call sends
                            // another request.
                            hasNext = model.data!!.hasNext
                            if (page == 0) {
                                //第一页

                                page += 1
                                // The first page replaces both the raw list and the adapter data,
                                // so stale orders from an earlier load are dropped.
                                totalDataList.clear()
                                totalDataList.addAll(model.data?.content!!.toMutableList())

                                view.adapter.setNewData(resetDataList(model.data!!.content))

                            } else {
                                page += 1

                                totalDataList.addAll(model.data!!.content.toMutableList())
                                // 添加数据
                                view.adapter.addData(resetDataList(model.data!!.content))
                            }

                            // Once a page arrives, the empty-state footer is taken off if the
                            // adapter has a footer.
                            if (footerView != null) {
                                if (view.adapter.footerLayout != null) {
                                    view.adapter.removeFooterView(footerView)
                                }
                            }
                        }

                        override fun onComplete() {
                            view.swipeRefreshLayout.setRefreshing(false)
                            view.adapter.loadMoreComplete()
                            // 第一次的时候没有数据，要把空页面加载进去。
                            if (view.adapter.data.isEmpty()) {
                                view.adapter.setFooterView(footerView)
                            }
                        }
                    })
        } else {
            // 没有下一页时要把刷新关掉。
            if (view.swipeRefreshLayout != null) {
                view.swipeRefreshLayout.setRefreshing(false)
            }
            // 这里防止重复请求
            view.adapter.loadMoreComplete()
            // loadMoreEnd(false) ends load-more when the server reported no further pages.
            view.adapter.loadMoreEnd(false)
        }
    }

    /**
     * 根据id取订单对象
     */
    override fun getOrderByOrderId(orderId: Long): ShoppingCartModel? {
        // This searches a copy of the loaded orders and returns the first one whose id matches. It
        // returns null when the order is not in any loaded page.
        totalDataList.toMutableList().forEach { order ->
            if (order.id == orderId) {
                return order
            }
        }
        return null
    }


    /**
     * 重置数据列表结构。
     */
    fun resetDataList(sublist: List<ShoppingCartModel>): List<GoodsOrders> {
        // Each order is flattened into its goods orders, and the parent's id, status, code, cost
        // and postage are written onto every goods order in place. For example, orders with 3 and
        // 1 goods items give 4 rows. Every order needs non-null goodsOrders, id, status, code,
        // cost and postage, or the !! throws.
        val newDataList: MutableList<GoodsOrders> = mutableListOf()

        sublist.forEachIndexed { index, shopOrder ->
            shopOrder.goodsOrders!!.forEach { goodsOrder ->
                goodsOrder.orderId = shopOrder.id!!
                goodsOrder.status = shopOrder.status!!
                goodsOrder.orderCode = shopOrder.code!!
                goodsOrder.cost = shopOrder.cost!!
                goodsOrder.postage = shopOrder.postage!!.toDouble()
                newDataList.add(goodsOrder)
            }
        }
        return newDataList
    }

    /**
     * 获取单一的订单的数量。
     */
    fun getOnlyOrderItemCount(orderId: Long): Int {
        // This sums goodsNum over the goods of every loaded order with this id. For example, goods
        // with counts 2 and 3 give 5. It returns 0 if the id is not loaded.
        var count = 0
        totalDataList.forEach { shopOrder ->
            if (shopOrder.id != null) {
                if (shopOrder.id == orderId) {
                    shopOrder.goodsOrders!!.forEach { goodsOrder ->
                        count += goodsOrder.goodsNum
                    }
                }
            }
        }
        return count
    }

    /**
     * On business success it shows a toast, then lets the view react. onFailure shows a retry
     * toast after the base handling.
     */
    override fun closeOrder(orderId: Long) {
        Domains.shopOrdersDomain
                .closeOrder(orderId)
                .enqueue(object : AbsCallback<Any>() {
                    override fun onBusinessSuccess(model: Model<Any>) {
                        ToastUtils.showShort("关闭订单成功")
                        view.closeOrderSuccess()
                    }

                    override fun onComplete() {

                    }

                    override fun onFailure(call: Call<Model<Any>>, t: Throwable) {
                        super.onFailure(call, t)
                        ToastUtils.showShort("关闭订单失败，请再次尝试！")
                    }
                })
    }

    override fun remindTShipment(orderId: Long) {

    }

    override fun viewLogistics() {

    }

    override fun commentOrder() {

    }

    /**
     * PaymentInfo is the declared response type, but only success is used and the body is not
     * read.
     */
    override fun extendedReceipt(orderId: Long) {
        Domains
                .shopOrdersDomain
                .extendedReceipt(orderId)
                .enqueue(object : AbsCallback<PaymentInfo>() {
                    override fun onBusinessSuccess(model: Model<PaymentInfo>) {
                        ToastUtils.showShort("每笔订单智能延迟一次哦：延长收货时间成功")
                        view.extendedReceiptSuccess()
                    }

                    override fun onComplete() {
                    }

                    override fun onFailure(call: Call<Model<PaymentInfo>>, t: Throwable) {
                        super.onFailure(call, t)
                        ToastUtils.showShort("延长收货失败，请再次尝试！")
                    }
                })
    }

    /**
     * Success is reported to the view only, with no toast. Failure shows a retry toast after the
     * base handling.
     */
    override fun confirmReceipt(orderId: Long) {
        Domains.shopOrdersDomain
                .confirmReceipt(orderId)
                .enqueue(object : AbsCallback<Any>() {
                    override fun onBusinessSuccess(model: Model<Any>) {
                        view.confirmReceiptSuccess()
                    }

                    override fun onComplete() {

                    }

                    override fun onFailure(call: Call<Model<Any>>, t: Throwable) {
                        super.onFailure(call, t)
                        ToastUtils.showShort("确认发货失败，请再次尝试！")
                    }
                })
    }

    /**
     * Asks the server to remind the shop to ship the order; the order itself is left as it is.
     */
    override fun wakeupSent(orderId: Long) {
        Domains.shopOrdersDomain.wakeupSent(orderId)
                .enqueue(object : AbsCallback<Any>() {
                    override fun onBusinessSuccess(model: Model<Any>) {
                        ToastUtils.showShort("已提醒发货！")
                    }

                    override fun onComplete() {

                    }

                    override fun onFailure(call: Call<Model<Any>>, t: Throwable) {
                        super.onFailure(call, t)
                        ToastUtils.showShort("提醒发货失败，请再次尝试！")
                    }
                })
    }

    /**
     * Success only notifies the view. Removing the row or reloading is left to the view.
     */
    override fun delOrder(orderId: Long) {
        Domains.shopOrdersDomain.delOrder(orderId)
                .enqueue(object : AbsCallback<Any>() {
                    override fun onBusinessSuccess(model: Model<Any>) {
                        view.delOrderSuccess()
                    }

                    override fun onComplete() {

                    }

                    override fun onFailure(call: Call<Model<Any>>, t: Throwable) {
                        super.onFailure(call, t)
                        ToastUtils.showShort("删除订单失败，请再次尝试！")
                    }
                })
    }

}
