/*
 * Describes one ordered line: the goods and its detail, the quantity and the prices, plus mutable
 * fields that the refund and review flows fill in later.
 */
package com.dw.artree.model

import com.luck.picture.lib.entity.LocalMedia

import java.io.Serializable

/**
 * This is not a data class, so equality is by reference. The var fields such as orderId, goodsNum
 * and uploadedListPicsPath can change after construction. listPics may be null and may hold null
 * entries.
 */
class GoodsOrders(
        val goodsId: Long,
        val goods: Goods,
        val name: String,
        val detailId: Long,
        val detail: Detail,
        val goodsProperties:String,
        val picId:String,
        val price: Double,
        var orderId: Long,
        var goodsNum: Int,
        val totalPrice: Double,
        val supportId: Long,
        val support: Any,
        val createdDate: String,
        val lastModifiedDate: String,
        val id: Long,
        val statusStr: String,
        val deliveryCode: String?,

        //以下字段用于退款
        var status: NameLabel,
        var orderCode: String,
        var cost: Double,
        var postage: Double,
        var refundOpType: NameLabel,

        //以下字段用于填写评价内容
        var starLevel: Int,
        var listPics: MutableList<LocalMedia?>?,
        var comments: String,

        //上传评论图片时，临时存储已上传的图片路径
        var uploadedListPicsPath: MutableList<String>

) : Serializable
