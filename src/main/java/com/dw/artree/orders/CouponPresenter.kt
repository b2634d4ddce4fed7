/*
 * Fetches the coupons that fit an order total in one request and puts them in the view's coupon
 * adapter. It stops the refresh spinner and shows an empty-state layout when there are no coupons.
 * After the first call, hasNext is false, so later calls only reset the spinner and load-more.
 */
package com.dw.artree.orders

import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.inflate
import com.dw.artree.model.CouponModel
import com.dw.utils.tinker.util.ArtreeApplicationContext

class CouponPresenter(val view: CouponsContract.View) :
        CouponsContract.Presenter {
    override var page: Int = 0
    override var hasNext: Boolean = true
    override fun loadData(totalPrice: String) {
        if (hasNext) {
            // Load-more is ended before the request is sent, so the list never asks for a second
            // page.
            hasNext = false
            view.couponAdapter.loadMoreComplete()
            view.couponAdapter.loadMoreEnd(true)
            Domains.couponDomain.loadCoupons(totalPrice).enqueue(object : AbsCallback<List<CouponModel>>() {
                override fun onBusinessSuccess(model: Model<List<CouponModel>>) {
                    // The whole list is replaced with the response data each time.
                    view.couponAdapter.setNewData(model.data?.toMutableList())
                }

                override fun onComplete() {
                    view.swipeRefreshLayout.isRefreshing = false
                    view.couponAdapter.loadMoreComplete()
                    // The empty layout is inflated from the application context and attached only
                    // when the adapter has no data after the call.
                    if (view.couponAdapter.data.isEmpty()) {
                        val view1 = ArtreeApplicationContext.context.inflate(R.layout.view_coupon_empty_layout)
                        view.couponAdapter.setEmptyView(view1)
                    }
                }
            })
        } else {
            // Stops a pull-to-refresh spinner, because no request is sent on this path.
            hasNext = false
            view.swipeRefreshLayout.isRefreshing = false
            view.couponAdapter.loadMoreComplete()
            view.couponAdapter.loadMoreEnd(true)
        }

    }

    override fun start() {

    }
}
