/*
 * Loads an order's detail and its payment data for the pay screen. Each result is cached in a
 * presenter field before the view is notified, so the view can read it inside the callback.
 */
package com.dw.artree.order

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.OrderModel
import com.dw.artree.model.PayOrderModel

class OrderPayPresenter(val view: OrderPayContract.View) : OrderPayContract.Presenter {

    override var orderModel: OrderModel? = null
    override var payOrderModel: PayOrderModel? = null

    override fun loadData() {
        Domains.topicDomain.loadOrderDetail(view.orderID).enqueue(object : AbsCallback<OrderModel>() {

            override fun onBusinessSuccess(model: Model<OrderModel>) {
                // Only a non-null body is stored and reported; a null body leaves orderModel
                // unchanged and loadDataSuccess is not called.
                if (model.data != null) {
                    this@OrderPayPresenter.orderModel = model.data
                    view.loadDataSuccess()
                }
            }

            override fun onComplete() {

            }

        })
    }

    override fun loadOrder() {
        // payType is read from the view at call time, so it must be set before loadOrder is
        // called.
        Domains.ticketsDomain.getPayOrder(view.orderID, view.payType).enqueue(object : AbsCallback<PayOrderModel>() {

            override fun onBusinessSuccess(model: Model<PayOrderModel>) {
                if (model.data != null) {
                    payOrderModel = model.data
                    view.callPayClient()
                }
            }

            override fun onBusinessException(code: String, message: String?) {
                // Only business code "3003" reaches the view, through zeroOrder; other codes are
                // not handled here.
                if (code == "3003") {
                    view.zeroOrder()
                }
            }
        })
    }

    override fun start() {

    }
}
