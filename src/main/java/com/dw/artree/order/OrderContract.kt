/*
 * Declares how the order list screen and its presenter talk to each other. The presenter loads
 * pages, cancels or deletes orders, and fetches cancel types, then reports back through the view's
 * success callbacks. The view supplies the paging and state-filter values, exposes its refresh
 * layout, list and adapter, and handles pull-to-refresh and load-more itself.
 */
package com.dw.artree.order

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.Type

interface OrderContract {
    interface Presenter : BasePresenter {
        fun loadData()
        fun closeOrder(orderId: String, type: String)
        fun canceltypes()
        fun delOrder(orderId: String)

        var hasNext: Boolean

        var page: Int
    }

    interface View : BaseView<Presenter>, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
        fun closeOrderAction()
        fun canceltypesSuccess(types: List<Type>)
        fun delOrderSuccess()

        var page: Int
        val pageSize: Int
        val orderState: String

        val swipeRefreshLayout: SwipeRefreshLayout

        val recyclerView: RecyclerView

        val adapter: OrderAdapter

        fun toDisplayData()
    }
}
