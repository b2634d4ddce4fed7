/*
 * Declares the pay screen's view and presenter: the presenter reads orderID and payType from the
 * view, fills orderModel or payOrderModel, then calls loadDataSuccess, callPayClient or zeroOrder.
 */
package com.dw.artree.order

import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.OrderModel
import com.dw.artree.model.PayOrderModel

interface OrderPayContract {
    interface View : BaseView<Presenter> {
        val orderID: String
        fun loadDataSuccess()
        var payType: String
        fun callPayClient()
        fun zeroOrder()
    }

    interface Presenter : BasePresenter {
        fun loadData()
        fun loadOrder()
        var orderModel: OrderModel?
        var payOrderModel: PayOrderModel?
    }
}
