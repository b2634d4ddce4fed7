/*
 * Loads the recommended goods for the payment-result screen at most once per presenter. The first
 * call clears hasNextRecommed before it sends the request. Any later call, such as a load-more
 * trigger, only ends the adapter's load-more state.
 */
package com.dw.artree.orders

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.GussDataModel

class PaymentSuccessPresenter(val view: PaymentSuccessContract.View) : PaymentSuccessContract.Presenter {

    override fun start() {
    }

    /**
     * One-shot flag; it is cleared before the request is sent, so a second call made while the
     * first is still in flight does not send a duplicate request.
     */
    var hasNextRecommed = true
    override fun loadRecommedData() {
        if (hasNextRecommed) {
            hasNextRecommed = false
            Domains.shopCartDomain.loadGuessData().enqueue(object : AbsCallback<Pager<GussDataModel>>() {
                override fun onBusinessSuccess(model: Model<Pager<GussDataModel>>) {
                    val pager = model.data
                    // A null pager or null content passes null to setNewData.
                    val goods = if (pager != null) {
                        pager.content?.toMutableList()
                    } else {
                        null
                    }
                    view.shoppingCartRecommedAdapter.setNewData(goods)
                }

                // Runs after both success and failure; loadMoreEnd(true) ends paging and hides the
                // load-more footer.
                override fun onComplete() {
                    view.shoppingCartRecommedAdapter.loadMoreComplete()
                    view.shoppingCartRecommedAdapter.loadMoreEnd(true)
                }
            })
        } else {
            view.shoppingCartRecommedAdapter.loadMoreComplete()
            view.shoppingCartRecommedAdapter.loadMoreEnd(true)
            hasNextRecommed = false
        }
    }
}
