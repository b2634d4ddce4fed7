/*
 * Fetches an order's payment parameters asynchronously from the shop orders service and passes the
 * returned data to the view when the business call succeeds.
 */
package com.dw.artree.shopping.shoppingcart

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.PaymentInfo

class PaymentPresenter(val view: PaymentContract.View) :PaymentContract.Presenter {

    override fun loadOrderPaymentInfo(orderId: Long,payMode: String) {
        Domains.shopOrdersDomain.loadOrderPaymentInfo(orderId, payMode).enqueue(object : AbsCallback<PaymentInfo>(){
            override fun onBusinessSuccess(model: Model<PaymentInfo>) {
                view.displayOrderPaymentInfo(model.data!!)
            }
            // Nothing runs on completion, and failures are left to AbsCallback's own handling.
            override fun onComplete() {}
        })
    }
}
