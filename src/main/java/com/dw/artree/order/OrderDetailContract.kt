/*
 * Contract for the order detail screen: the presenter reads orderID from the view, stores the
 * loaded order into orderModel, and then calls displayOrderDetail.
 */
package com.dw.artree.order

import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.OrderModel
import com.dw.artree.model.PayOrderModel

interface OrderDetailContract {
    interface Presenter : BasePresenter {
        fun loadData()
    }

    interface View : BaseView<Presenter> {
        fun displayOrderDetail()

        var orderModel: OrderModel?
        var payOrderModel: PayOrderModel?
        var orderID: String
        var payType: String
    }
}
