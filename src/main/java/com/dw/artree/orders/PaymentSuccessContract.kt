/*
 * Ties the payment-result screen to its presenter: the view exposes the recommendation grid and
 * its adapter, and the presenter fills that adapter with data.
 */
package com.dw.artree.orders

import android.support.v7.widget.RecyclerView

import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.shopping.shoppingcart.ShoppingCartRecommedAdapter

interface PaymentSuccessContract {
    interface View: BaseView<Presenter> {
        val gridView: RecyclerView
        var shoppingCartRecommedAdapter: ShoppingCartRecommedAdapter
    }
    interface Presenter: BasePresenter {
        fun loadRecommedData()
    }
}
