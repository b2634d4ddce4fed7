/*
 * Loads a goods order's refund records once and fills the view's adapter, then marks load-more as
 * finished. It also sends cancel-refund requests and reports success to the view.
 */
package com.dw.artree.orders

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.RefundRecordModel

/**
 *  申请退款记录
 */
class ApplyRefundRecordPresenter(val view: ApplyRefundRecordContract.View) :
    ApplyRefundRecordContract.Presenter {
    /**
     * One-shot guard. Only the first loadRefundRecord call sends a request; later calls just end
     * load-more.
     */
    var hasNext: Boolean = true

    override fun start() {
    }

    override fun loadRefundRecord() {
        if (hasNext) {
            // Cleared before the request is sent, so a repeated call cannot start a second fetch,
            // even if this one fails.
            hasNext = false

            Domains.shopOrdersDomain.loadRefundRecords(view.orderId, view.goodOrderId).enqueue(
                object : AbsCallback<List<RefundRecordModel>>() {
                    override fun onBusinessSuccess(model: Model<List<RefundRecordModel>>) {
                        // A null or empty response leaves the adapter's current data untouched.
                        val data = model.data as List<*>?

                        if (data != null && data.size > 0)
                            view.applyRefundRecordAdapter.setNewData(model.data!!.toMutableList())

                    }

                    // Load-more is ended whatever the result, because the record list has no
                    // further pages.
                    override fun onComplete() {
                        view.applyRefundRecordAdapter.loadMoreComplete()
                        view.applyRefundRecordAdapter.loadMoreEnd(true)

                    }
                })


        } else {
            view.applyRefundRecordAdapter.loadMoreComplete()
            view.applyRefundRecordAdapter.loadMoreEnd(true)
            hasNext = false
        }
    }

    override fun cancelRefundAct(orderId: Long, goodsOrderId: Long) {
        // Uses the ids passed in by the caller, not the view's orderId and goodOrderId.
        Domains.shopCartDomain.cancelRefund(orderId, goodsOrderId).enqueue(object : AbsCallback<Any>() {
            override fun onBusinessSuccess(model: Model<Any>) {
                view.cancelRefundSUccess()
            }

            override fun onComplete() {
                view.applyRefundRecordAdapter.loadMoreComplete()
                view.applyRefundRecordAdapter.loadMoreEnd(true)

            }

        })

    }
}
