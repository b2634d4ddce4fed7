/*
 * Pairs a presenter with a view for the logistics details screen. The presenter loads logistics
 * records and order detail by order id. The view exposes the two adapters the presenter fills,
 * plus display callbacks, and also handles pull-to-refresh itself.
 */
package com.dw.artree.orders

import android.support.v4.widget.SwipeRefreshLayout

import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.LogisticsModel
import com.dw.artree.model.ShoppingCartModel

/**
 * 物流详情
 **/

interface LogisticsInfoContract {

    interface Presenter : BasePresenter {

        fun loadData(orderId: String)

        fun loadOrderDetail(orderId: String)
    }

    interface View : BaseView<Presenter>, SwipeRefreshLayout.OnRefreshListener {


        val logisticsInfoAdapter: LogisticsInfoAdapter

        /**
         * Declared var, unlike the logistics adapter, so implementations may swap this adapter
         * instance.
         */
        var orderDetailAdapter: OrderDetailAdapter

        fun displayLogitics(logisticsModel: LogisticsModel)

        fun displayOrderDetail(orderDetailModel: ShoppingCartModel)

    }

}
