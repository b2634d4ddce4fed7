/*
 * Declares the contract between a single pending-payment order screen and its presenter. The View
 * implements the swipe-refresh and load-more listeners itself, and supplies the order id, the
 * detail and recommendation adapters, and two recycler views. The Presenter's order actions take
 * no arguments, so the order they act on must come from outside these calls.
 */
package com.dw.artree.orders

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.ShoppingCartModel
import com.dw.artree.shopping.shoppingcart.ShoppingCartRecommedAdapter

/**
 * Desc:等待付款
 *
 */

interface WaitPaymentContract {
    interface View : BaseView<Presenter>, SwipeRefreshLayout.OnRefreshListener,
            BaseQuickAdapter.RequestLoadMoreListener {

        /**
         * The order id is a String here, while ShoppingOrderPresenter works with Long ids.
         */
        var orderId: String

        var orderDetailAdapter: OrderDetailAdapter

        var shoppingCartRecommedAdapter: ShoppingCartRecommedAdapter

        fun displayOrder(shopOrderDetailModel: ShoppingCartModel)

        fun extendedReceiptSuccess()

        fun closeOrderSuccess()

        fun confirmReceiptSuccess()

        fun delOrderSuccess()

        val recyclerView: RecyclerView

        val gridView: RecyclerView
    }

    interface Presenter : BasePresenter {

        /**
         * These fields hold paging state for loadData and loadRecommedData between calls.
         */
        var hasNext: Boolean

        var page: Int

        fun loadData()

        fun loadRecommedData()

        fun closeOrder()

        fun extendedReceipt()

        fun confirmReceipt()

        fun wakeupSent()

        fun delOrder()
    }
}
