/*
 * Declares the checkout exchange. The view asks the presenter to load addresses, delivery fees,
 * order detail and coupons, or to submit an order. Each request answers only through a matching
 * view callback, never through a return value.
 */
package com.dw.artree.shopping.shoppingcart

import com.dw.artree.model.Addresse
import com.dw.artree.model.ShoppingCartModel
import com.dw.artree.model.SubmitOrderResData

interface ConfirmBuyContract {
  interface Presenter {
    /**
     * cartIds and couponId may be null; the four goods arrays are each sent to the server as a
     * separate list.
     */
    fun submitOrder(addressId: Long, cartIds: LongArray?,
                    cost: Double,
                    couponId: Long?, goodsDetailIds: LongArray, goodsIds: LongArray, goodsNums: LongArray,
                    goodsPrices: DoubleArray,
                    goodsTotalPrice: Double,
                    postage: Double,
                    totalPrice: Double,
                    userRemark: String)

    fun loadDeliveryfees(addressId: Long, goodsNum: Int)

    fun loadOrderDetail(orderId: Long)

    fun loadReceiptAddress()

    fun loadCoupon(totalPrice: Double)
  }

  interface View {
    fun submitSuccess(orderId: SubmitOrderResData)
    fun submitFail(msg: String)

    fun loadDeliveryFeesSuccess(deliveryFees: Double)

    fun displayOrderDetail(shoppingCartModel: ShoppingCartModel)

    fun displayReceiptAddress(address: MutableList<Addresse>)

    /**
     * Coupon loading reports only whether any coupon exists, not which ones.
     */
    fun hasCoupon()
    fun noCoupon()

    val presenter: ConfirmBuyContract.Presenter

  }
}
