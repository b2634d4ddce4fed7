/*
 * Holds one record that mixes shopping-cart line data (goods, chosen detail, quantity, checked
 * flag, properties) with order data (address, receiver, payment, delivery, cancellation and timing
 * fields), in a form Java serialization can write. Most fields are read-only after construction.
 * Only goodsNum, isChecked, goodsOrders, reducePrice and showProperties can be reassigned.
 */
package com.dw.artree.model

import java.io.Serializable

/**
 * As a plain class rather than a data class, it gets no generated equals, hashCode or copy, so two
 * instances compare by identity. Every parameter is nullable except showProperties, which also has
 * no default and must always be passed. Serializing an instance needs each non-null nested object
 * to be Serializable. No serialVersionUID is declared, so changing the field list makes previously
 * serialized instances fail to load.
 */
class ShoppingCartModel(
        val userId: Long? = 0L,
        val goodsId: Long? = 0L,
        val goods: Goods?,
        val detailId: Long? = 0L,
        val detail: Detail?,
        var goodsNum: Int?,
        val date: String?,
        val createdDate :String?,
        val lastModifiedDate: String?,
        val id: Long?,
        val price: Double?,
        val maxNum: Long? = 0L,
        val minNum : Long? = 0L,
        val properties : List<Properties>?,
        var isChecked : Boolean? = false,
        val code: String?,
        val totalPrice: Double?,
        val goodsPrice: Double?,
        val postage :String?,
        val cost:Double? = 0.0,
        val status: NameLabel?,
        val couponId: Long? = 0L,
        val coupon : CouponModel?,
        val user: User?,
        val addressId: Long? = 0L,
        val orderAddress: String?,
        val orderReceiverName: String?,
        val orderReceiverMobile: String?,
        val orderTime: String?,
        val mode: NameLabel?,
        val deliveryStatus: NameLabel?,
        val cancelReason: String?,
        val cancelTime: String?,
        val deliveryCode: String?,
        val deliverTime: String?,
        val confirmTime: String?,
        val payStatus: NameLabel?,
        val payMode: NameLabel?,
        val closeType: NameLabel?,
        val payDate: String?,
        val tradeNo: String?,
        val userRemark: String?,
        val busRemark: String?,
        val autoCancelTime: String?,
        val remainSeconds: String?,
        val autoReceiveTime: String?,
        val autoEvaluationTime: String?,
        val delayTime: String?,
        val deleted: Boolean?,
        var goodsOrders: List<GoodsOrders>?,
        val address: Addresse?,
        val statustip :String?,
        val deliveryComName:NameLabel?,
        var reducePrice:Double?,
        val trace:ExpressTrace?,
        var showProperties :String
): Serializable{
}
