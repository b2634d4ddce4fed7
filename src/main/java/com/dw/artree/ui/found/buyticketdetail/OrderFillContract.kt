/*
 * Declares the contract between an order filling screen and its presenter. The View exposes the
 * exhibition, the chosen session, ticket units, fetch ways, buyer contact details, prices held as
 * strings, and coupon and member discounts. The View also has callbacks that report detail loading
 * results and order creation with the amount to pay. The Presenter loads exhibition detail from
 * one of two sources, creates the order, and exposes a nullable ticketOrder.
 */
package com.dw.artree.ui.found.buyticketdetail

import android.widget.TextView
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.Exhibition
import com.dw.artree.model.Fetchway
import com.dw.artree.model.PayOrderModel
import com.dw.artree.model.Showsession
import com.dw.artree.model.TicketOrder
import com.dw.artree.model.Ticketunit
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

interface OrderFillContract {

    interface View : BaseView<Presenter> {
        val exhibition: Exhibition
        var couponId: Long?
        var discountStandard: Double
        var unitPrice: String
        var discountPrice: String
        var couponPrice: String
        var couponMaxPrice: String?
        var newReducePrice: String
        var sellPrice: List<String>
        val name: String?
        val phone: String?
        var contactMobile: String?
        val idCard: String?//身份证
        var fetchAddress: String?
        var addressId: Long?
        var number: Int
        var setNum: Int
        var openTime: String?
        var showsession: Showsession
        var fetch: List<Fetchway>
        var selectPic: List<Ticketunit>
        var ticketType: Fetchway
        val confirmTV: TextView
        var ceTicketUnitId: Int
        val tipDialog: QMUITipDialog
        var payType: String
        var memberReduce: Double
        var needIdCard: Boolean
        var payOrderModel: PayOrderModel?
        var orderId: String?
        fun createOrderSuccess(payAmount: Double)
        fun loadDetailSuccess()
        fun loadDetailFail()
    }

    interface Presenter : BasePresenter {

        var ticketOrder: TicketOrder?

        // 加载展览详情
        fun loadArtreeDetail()

        // 加载猫眼详情
        fun loadCateyeDetail()

        fun createOrder()
    }
}
