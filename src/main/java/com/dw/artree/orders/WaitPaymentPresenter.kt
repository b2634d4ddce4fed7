/*
 * Drives an order-detail screen. It fetches one order by the view's order id and hands it to the
 * view and its detail adapter, loads a single batch of recommended goods, and sends close,
 * extend-receipt, confirm-receipt and delete requests for the same order. Every request is
 * enqueued asynchronously through an AbsCallback. On business success the callback calls back into
 * the view; for the order actions, a failure shows a toast after the base failure handling. The
 * view supplies both the order id and the adapters, so it must be ready before any of these
 * methods is called.
 */
package com.dw.artree.orders

import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.PaymentInfo
import com.dw.artree.model.ShoppingCartModel
import com.dw.artree.model.GussDataModel
import retrofit2.Call

class WaitPaymentPresenter(val view: WaitPaymentContract.View) : WaitPaymentContract.Presenter {
    override var page = 0
    override var hasNext = true

    override fun start() {
    }

    /**
     * Guards the recommendation request so it is sent at most once; the first loadRecommedData
     * call clears it.
     */
    var hasNextRecommed = true

    override fun loadData() {
        Domains.shopOrdersDomain.loadOrderDetail(view.orderId)
                .enqueue(object : AbsCallback<ShoppingCartModel>() {
                    override fun onComplete() {
                    }

                    override fun onBusinessSuccess(model: Model<ShoppingCartModel>) {
                        // When the response carries no data, neither the order display nor the
                        // adapter is updated.
                        model.data?.let {
                            view.displayOrder(it)
                            view.orderDetailAdapter.setNewData(it.goodsOrders)
                        }
                    }
                })
    }

    override fun loadRecommedData() {
        if (hasNextRecommed) {
            // Cleared before the request goes out, so a load-more request arriving while this one
            // is in flight takes the else branch and does not send a duplicate.
            hasNextRecommed = false


            Domains.shopCartDomain.loadGuessData()
                    .enqueue(object : AbsCallback<Pager<GussDataModel>>() {
                        override fun onComplete() {
                            // Both branches finish the load-more state and mark it ended, so the
                            // recommendation list never asks for a second page.
                            view.shoppingCartRecommedAdapter.loadMoreComplete()
                            view.shoppingCartRecommedAdapter.loadMoreEnd(true);
                        }

                        override fun onBusinessSuccess(model: Model<Pager<GussDataModel>>) {
                            hasNext = (model.data as Pager<GussDataModel>).hasNext
                            // A Pager without content passes null to setNewData.
                            view.shoppingCartRecommedAdapter.setNewData(model.data?.content?.toMutableList())
                        }
                    })

        } else {
            view.shoppingCartRecommedAdapter.loadMoreComplete()
            view.shoppingCartRecommedAdapter.loadMoreEnd(true)
            hasNextRecommed = false
        }
    }

    /***
     * 关闭订单
     * */
    override fun closeOrder() {
        Domains.shopOrdersDomain.closeOrder(view.orderId.toLong())
                .enqueue(object : AbsCallback<Any>() {
                    override fun onComplete() {
                    }

                    override fun onBusinessSuccess(model: Model<Any>) {
                        ToastUtils.showShort("关闭订单成功")
                        view.closeOrderSuccess()
                    }

                    // The base class handles the failure first; the toast is only added on top.
                    override fun onFailure(call: Call<Model<Any>>, t: Throwable) {
                        super.onFailure(call, t)
                        ToastUtils.showShort("关闭订单失败，请再次尝试！")
                    }
                })
    }

    /**
     * 延长收货
     * */
    override fun extendedReceipt() {
        Domains.shopOrdersDomain.extendedReceipt(view.orderId.toLong())
                .enqueue(object : AbsCallback<PaymentInfo>() {
                    override fun onComplete() {
                        super.onComplete()
                    }

                    override fun onBusinessSuccess(model: Model<PaymentInfo>) {
                        view.extendedReceiptSuccess()
                    }

                    override fun onFailure(call: Call<Model<PaymentInfo>>, t: Throwable) {
                        super.onFailure(call, t)
                        ToastUtils.showShort("延长收货失败，请再次尝试！")
                    }
                })
    }

    override fun confirmReceipt() {
        Domains.shopOrdersDomain.confirmReceipt(view.orderId.toLong())
                .enqueue(object : AbsCallback<Any>() {
                    override fun onComplete() {
                    }

                    override fun onBusinessSuccess(model: Model<Any>) {
                        view.confirmReceiptSuccess()
                    }

                    override fun onFailure(call: Call<Model<Any>>, t: Throwable) {
                        super.onFailure(call, t)
                        ToastUtils.showShort("确认发货失败，请再次尝试！")
                    }
                })
    }

    /**
     * Only shows a toast; no request is sent.
     */
    override fun wakeupSent() {
        ToastUtils.showShort("已提醒发货！")
    }

    override fun delOrder() {
        Domains.shopOrdersDomain.delOrder(view.orderId.toLong())
                .enqueue(object : AbsCallback<Any>() {
                    override fun onComplete() {
                    }

                    override fun onBusinessSuccess(model: Model<Any>) {
                        view.delOrderSuccess()
                    }

                    override fun onFailure(call: Call<Model<Any>>, t: Throwable) {
                        super.onFailure(call, t)
                        ToastUtils.showShort("删除订单失败，请再次尝试！")
                    }
                })
    }
}
