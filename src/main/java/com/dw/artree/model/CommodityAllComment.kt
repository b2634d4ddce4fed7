/*
 * Carries one comment on a goods item, with its user, pictures and counters; only isLike and
 * likeNum can be reassigned after construction.
 */
package com.dw.artree.model

/**
 * As a data class, its equals and hashCode compare all twenty properties.
 */
data class CommodityAllComment(
    val content: String,
    val createdDate: String,
    val evaTime: String,
    val goodsId: Int,
    val goodsOrder: Any,
    val goodsOrderId: Int,
    val id: Long,
    val isDel: Boolean,
    var isLike: Boolean,
    val isTop: Boolean,
    val lastModifiedDate: String,
    var likeNum: Int,
    val orderId: Int,
    val pics: List<Pic>,
    val point: Int,
    val properties: String,
    val replyNum: Int,
    val user: User,
    val userId: Int,
    val viewNum: Int
)
