/*
 * The view asks its presenter for payment data by order id and pay mode, then receives it through
 * displayOrderPaymentInfo.
 */
package com.dw.artree.shopping.shoppingcart

import com.dw.artree.model.PaymentInfo

interface PaymentContract {

    interface Presenter {

        fun loadOrderPaymentInfo(orderId: Long,payMode: String)

    }

    interface View {

        val presenter: PaymentContract.Presenter

        fun displayOrderPaymentInfo(paymentInfo: PaymentInfo)
    }
}
