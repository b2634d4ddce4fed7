/*
 * Holds one goods evaluation as an immutable value, with its text, score, pictures, counters,
 * flags and author.
 */
package com.dw.artree.model

/**
 * Dates stay raw strings and goodsOrder is typed Any, so callers must parse or cast them.
 */
data class CommodityCommentDetail(
    val content: String,
    val createdDate: String,
    val evaTime: String,
    val goodsId: Int,
    val goodsOrder: Any,
    val goodsOrderId: Int,
    val id: Int,
    val isDel: Boolean,
    val isLike: Boolean,
    val isTop: Boolean,
    val lastModifiedDate: String,
    val likeNum: Int,
    val orderId: Int,
    val pics: List<Pic>,
    val point: Int,
    val properties: String,
    val user: User,
    val userId: Int,
    val viewNum: Int
)
