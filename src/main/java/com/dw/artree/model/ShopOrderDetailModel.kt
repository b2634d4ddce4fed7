package com.dw.artree.model

import java.io.Serializable

/**
 * 商城-订单详情
 *
 * @property code 订单编号
 * @property totalPrice 总价
 * @property goodsPrice 商品价格
 * @property postage 邮费
 * @property cost 实际付款价格
 * @property status 订单状态
 * @property couponId 优惠卷ID
 * @property coupon 优惠卷
 * @property userId 用户ID
 * @property user 用户
 * @property addressId 收货地址ID
 * @property address 收货地址
 * @property orderTime 下单时间
 * @property mode 领取方式
 * @property deliveryStatus 配送状态
 * @property cancelReason 取消原因
 * @property cancelTime 取消时间
 * @property deliveryCode 物流单号
 * @property deliverTime 配送时间
 * @property payStatus 支付状态
 * @property payMode 支付方式
 * @property payDate 支付时间
 * @property tradeNo 流水号
 * @property userRemark 用户备注
 * @property busRemark 商家备注
 * @property autoCancelTime 自动取消时间
 * @property autoReceiveTime 自动收货时间
 * @property autoEvaluationTime  自动评价时间
 * @property delayTime 延迟时间
 * @property deleted 是否删除
 * @property createdDate 创建时间
 * @property lastModifiedDate  编辑时间
 * @property id 主键ID
 * @property statustip 状态提示
 * @property orderAddress 订单地址
 * @property orderReceiverName 订单收货人
 * @property orderReceiverMobile 订单收货人电话
 * @property goodsOrders 商品信息
 * @property deliveryComName 物流公司
 */
class ShopOrderDetailModel(
        val code: String,
        val totalPrice: Double,
        val goodsPrice: Double,
        val postage: String,
        val cost: Double,
        val status: NameLabel,
        val couponId: Long,
        val coupon: CouponModel?,
        val userId: Long,
        val user: Any,
        val addressId: Long,
        val address: Addresse,
        val orderTime: String,
        val mode: NameLabel,
        val deliveryStatus: NameLabel,
        val cancelReason: String,
        val cancelTime: String,
        val deliveryCode: String,
        val deliverTime: String,
        val payStatus: NameLabel,
        val payMode: NameLabel,
        val payDate: String,
        val tradeNo: String,
        val userRemark: String,
        val busRemark: String,
        val autoCancelTime: String,
        val autoReceiveTime: String,
        val autoEvaluationTime: String,
        val delayTime: String,
        val deleted: Boolean,
        val createdDate: String,
        val lastModifiedDate: String,
        val id: Long,
        val statustip: String,
        val orderAddress: String,
        val orderReceiverName: String,
        val orderReceiverMobile: String,
        val goodsOrders: List<GoodsOrders>,
        val deliveryComName: NameLabel,
        var reducePrice: Double?
) : Serializable
