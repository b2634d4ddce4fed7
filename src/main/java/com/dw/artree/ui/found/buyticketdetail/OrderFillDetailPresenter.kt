/*
 * Fetches an order preview for the view's exhibition and submits a ticket order built from values
 * the view holds. Each request shows the view's tip dialog first and hides it in its callbacks.
 * Either of two loads stores the result in ticketOrder and marks only the first address as
 * selected; start() runs only the performance-id load. createOrder works out the payable amount
 * from the view's price, reduction and postage fields, sends the order, and hands the new order id
 * back to the view.
 */
package com.dw.artree.ui.found.buyticketdetail

import android.text.TextUtils

import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.model.TicketOrder
import com.dw.utils.KeyConstants

import retrofit2.Call

class OrderFillDetailPresenter(val view: OrderFillContract.View) : OrderFillContract.Presenter {
    /**
     * Stays null until a load succeeds, and each later successful load replaces it.
     */
    override var ticketOrder: TicketOrder? = null

    override fun start() {
        loadCateyeDetail()
    }

    override fun loadCateyeDetail() {
        view.tipDialog.show()
        Domains.ticketsDomain.ticketOrder(view.exhibition.cePerformanceId)
                .enqueue(object : AbsCallback<TicketOrder>() {
                    override fun onBusinessSuccess(model: Model<TicketOrder>) {
                        ticketOrder = model.data
                        // Selects index 0 and clears every other address, so a non-empty list
                        // starts with one default address and an empty list selects none.
                        ticketOrder!!.addresses.forEachIndexed { index, address ->
                            address.seletedState = index == 0
                        }
                        view.loadDetailSuccess()
                        view.tipDialog.dismiss()
                    }

                    override fun onBusinessException(code: String, message: String?) {
                        super.onBusinessException(code, message)
                        view.loadDetailFail()
                        view.tipDialog.dismiss()
                    }

                    override fun onFailure(call: Call<Model<TicketOrder>>, t: Throwable) {
                        super.onFailure(call, t)
                        view.loadDetailFail()
                        view.tipDialog.dismiss()
                    }
                })
    }

    override fun loadArtreeDetail() {
        view.tipDialog.show()
        // Same handling as loadCateyeDetail, but the request is keyed by the exhibition id instead
        // of its cePerformanceId.
        Domains.ticketsDomain.exhibitionOrder(view.exhibition.id)
                .enqueue(object : AbsCallback<TicketOrder>() {
                    override fun onBusinessSuccess(model: Model<TicketOrder>) {
                        ticketOrder = model.data
                        ticketOrder!!.addresses.forEachIndexed { i, address ->
                            address.seletedState = i == 0
                        }

                        view.loadDetailSuccess()
                        view.tipDialog.dismiss()
                    }

                    override fun onBusinessException(code: String, message: String?) {
                        super.onBusinessException(code, message)
                        view.loadDetailFail()
                        view.tipDialog.dismiss()
                    }

                    override fun onFailure(call: Call<Model<TicketOrder>>, t: Throwable) {
                        super.onFailure(call, t)
                        view.loadDetailFail()
                        view.tipDialog.dismiss()
                    }
                })
    }

    override fun createOrder() {
        view.tipDialog.show()
        val postage = view.ticketType.postage
        val unitPrice = view.unitPrice
        // The view's own addressId is overwritten, so anything that reads it after this call also
        // sees null instead of -1.
        if (view.addressId != null) {
            if (view.addressId == -1L) {
                view.addressId = null// -1 is sent as no address
            }
        }
        // sellPrice holds the price for each ticket count, so number must be between 1 and
        // sellPrice.size; number 2 reads index 1, and 0 throws.
        val price = view.sellPrice[view.number - 1].toDouble()
        var payAmount = 0.0
        view.couponMaxPrice.let {
            if (it.isNullOrEmpty()){
                payAmount = price - view.memberReduce - view.discountPrice.toDouble() - view.newReducePrice.toDouble()
            }else{
                // The coupon counts only once price reaches the couponMaxPrice threshold. With
                // price 100, memberReduce 5, couponPrice 10 and the other reductions 0, a
                // threshold of 80 gives 85, while a threshold of 120 drops the coupon and gives
                // 95.
                payAmount = if ((price >= it.toDouble())) {
                    price - view.memberReduce - view.couponPrice.toDouble() - view.discountPrice.toDouble() - view.newReducePrice.toDouble()
                } else {
                    price - view.memberReduce - view.discountPrice.toDouble() - view.newReducePrice.toDouble()
                }
            }
        }

        // A discounted total of zero or below falls to postage alone; otherwise postage is added.
        // So 85 with postage 10 becomes 95, and -3 becomes 10.
        payAmount = if (payAmount > 0) {
            payAmount + postage.toDouble()
        } else {
            postage.toDouble()
        }
        var fetchAddress: String? = null
        var openTime: String? = null
        var contactMobile: String? = null
        // The pickup address, opening time and contact number are sent only when fetchType is 1;
        // any other type sends nulls.
        if (view.ticketType.fetchType == 1) {
            fetchAddress = view.fetchAddress
            openTime = view.openTime
            contactMobile = view.contactMobile
        }

        Domains.ticketsDomain.CreateTicketsOrder(view.exhibition.id,
                view.ticketType.fetchType,
                view.ticketType.fetchTicketWayId,
                view.name,
                view.phone,
                view.idCard,
                view.payType,
                view.number,
                view.setNum,
                view.sellPrice[0].toDouble(),
                postage.toDouble(),
                price,
                payAmount,
                view.showsession.showId,
                view.showsession.name,
                view.ceTicketUnitId,
                unitPrice,
                view.addressId,
                view.needIdCard,
                view.couponId,
                fetchAddress,
                openTime,
                contactMobile,
                view.memberReduce
        )
                .enqueue(object : AbsCallback<String>() {
                    override fun onBusinessSuccess(model: Model<String>) {
                        // A null or empty id sets nothing and calls no success method on the view;
                        // the button and dialog are still restored in onComplete.
                        if (!TextUtils.isEmpty(model.data)) {
                            view.orderId = model.data!!
                            KeyConstants.orderId = model.data!!

                            // Receives the locally computed amount with postage included, not a
                            // value returned by the server.
                            view.createOrderSuccess(payAmount)
                        }
                    }

                    override fun onFailure(call: Call<Model<String>>, t: Throwable) {
                        super.onFailure(call, t)
                        // Business errors are not overridden here, so only transport failures show
                        // their message in a toast.
                        ToastUtils.showShort(t.message.orEmpty())
                    }

                    override fun onComplete() {
                        // The dialog shown at the start of createOrder is dismissed only here,
                        // together with re-enabling the confirm button.
                        view.confirmTV.isEnabled = true
                        view.tipDialog.dismiss()
                    }
                })
    }
}
