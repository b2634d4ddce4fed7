/*
 * Fetches one order by the view's orderID and passes it to the view. Because start does nothing, a
 * caller must call loadData explicitly to fill the screen.
 */
package com.dw.artree.order

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.OrderModel

class OrderDetailPresenter(val view: OrderDetailContract.View) : OrderDetailContract.Presenter {

    override fun start() {

    }

    override fun loadData() {
        Domains.topicDomain
                .loadOrderDetail(view.orderID)
                .enqueue(object : AbsCallback<OrderModel>() {
                    override fun onBusinessSuccess(model: Model<OrderModel>) {
                        val orderModel = model.data
                        // A successful response with no data leaves the current orderModel in
                        // place and does not redraw the screen.
                        if (orderModel != null) {
                            view.orderModel = orderModel
                            view.displayOrderDetail()
                        }
                    }

                    // No work is needed on completion.
                    override fun onComplete() {
                    }
                })
    }
}
