/*
 * Links the refund record screen's presenter to its view. The view supplies the order ids and
 * adapter that the presenter reads and fills, and gets the cancel-success callback.
 */
package com.dw.artree.orders

import com.dw.artree.base.BasePresenter

/**
 *  申请退款记录合同
 */
interface ApplyRefundRecordContract {
    interface Presenter : BasePresenter {
        fun loadRefundRecord()
        fun cancelRefundAct(orderId: Long, goodsOrderId: Long)
    }

    interface View {
        var orderId: Long
        var goodOrderId: Long
        val presenter: Presenter
        val applyRefundRecordAdapter: ApplyRefundRecordAdapter

        fun cancelRefundSUccess()
    }
}
