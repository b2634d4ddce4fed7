/*
 * Sets out the presenter–view contract for one order list. The presenter loads pages and performs
 * order actions by id, and on success calls back into the view through the matching success
 * methods. The view is also the pull-to-refresh and load-more listener, so both gestures go
 * through it to the presenter. It supplies the order type and page size that the presenter reads
 * when loading.
 */
package com.dw.artree.orders

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.ShoppingCartModel

/**
 *  订单列表
 *
 *  @see Presenter
 *  @see View
 */
interface ShoppingOrderContract {

    interface Presenter : BasePresenter {

        /**
         * The result is nullable, so callers must handle an id with no matching order.
         */
        fun getOrderByOrderId(orderId: Long): ShoppingCartModel?

        fun loadData()
        fun remindTShipment(orderId: Long)
        fun wakeupSent(orderId: Long)
        fun confirmReceipt(orderId: Long)
        fun extendedReceipt(orderId: Long)
        fun commentOrder()
        fun viewLogistics()
        fun closeOrder(orderId: Long)
        fun delOrder(orderId: Long)

        /**
         * Paging state is held on the presenter as mutable properties, so it carries over between
         * loadData calls.
         */
        var page: Int
        var hasNext: Boolean
    }

    interface View : BaseView<Presenter>,
            SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

        /**
         * 订单列表
         */
        val recyclerView: RecyclerView
        val swipeRefreshLayout: SwipeRefreshLayout


        val adapter: ShoppingOrderAdapter

        /**
         * These are read-only values the presenter takes from the view to shape each request.
         */
        val orderType: String
        val pageSize: Int

        fun closeOrderAction()
        fun closeOrderSuccess()
        fun delOrderSuccess()
        fun toDisplayData()

        /**
         * 确认收货
         */
        fun confirmReceiptSuccess()

        /**
         * 延迟收货
         */
        fun extendedReceiptSuccess()
    }
}
