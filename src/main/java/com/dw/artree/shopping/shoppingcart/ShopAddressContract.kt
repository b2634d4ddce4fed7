/*
 * Links the address list screen to its presenter. The view exposes the widgets and adapter that
 * the presenter updates, and it is itself the refresh and load-more listener. The presenter offers
 * loading plus a hasNext flag that the view resets on refresh.
 */
package com.dw.artree.shopping.shoppingcart

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView

class ShopAddressContract {
    interface View : BaseView<Presenter>, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
        val recyclerView: RecyclerView

        val swipeRefreshLayout: SwipeRefreshLayout

        val shopAddressAdapter: ShopAddressAdapter
    }

    interface Presenter : BasePresenter {
        fun loadAddressData()

        var hasNext: Boolean
    }
}
