/*
 * Immutable data class holding one article record with its author and category objects plus their
 * ids, counters, flags and dates kept as plain strings; it implements java.io.Serializable.
 */
package com.dw.artree.model

import java.io.Serializable

/**
 * goodsId, lastEditTime and lastReplyTime are typed Any, so they take any non-null value without
 * type checks.
 */
data class SearchArticle(
    val author: Author,
    val authorId: Int,
    val category: Category,
    val categoryId: Int,
    val clickCount: Int,
    val commentCount: Int,
    val coverId: String,
    val createdDate: String,
    val editCount: Int,
    val goodsId: Any,
    val id: Long,
    val isDel: Boolean,
    val isLike: Boolean,//是否点赞
    val isLock: Boolean,
    val lastEditTime: Any,
    val lastModifiedDate: String,
    val lastReplyTime: Any,
    val likeCount: Int,
    val momentCreatedDate: String,
    val recommendTime: String,
    val recommendWeight: Int,
    val title: String
) : Serializable
