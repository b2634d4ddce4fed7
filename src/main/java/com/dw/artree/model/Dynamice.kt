/*
 * Holds one posted item as an immutable record, with its author, category, tag and pictures as
 * nested objects, plus counters, flags and several dates kept as plain strings.
 */
package com.dw.artree.model

/**
 * As a data class, its equals, hashCode, copy and toString cover every constructor property. No
 * type here is nullable, so Kotlin code that builds one must pass a non-null value for each field,
 * including the ones typed Any.
 */
data class Dynamice(
    val atUsers: List<Any>,
    val author: Author,
    val authorId: Int,
    val autoDownWeightTime: String,
    val category: Category,
    val categoryId: Int,
    val clickCount: Int,
    val commentCount: Int,
    val comments: List<Any>,
    val content: String,
    val coverId: String,
    val createdDate: String,
    val dtype: String,
    val name: String,
    val editCount: Int,
    val goodsId: Any,
    val id: Int,
    val isDel: Boolean,
    val isLike: Boolean,
    val isLock: Boolean,
    val lastEditTime: Any,
    val lastModifiedDate: String,
    val lastReplyTime: Any,
    val lat: Any,
    val likeCount: Int,
    val lng: Any,
    val location: Any,
    val mainPicId: String,
    val momentCreatedDate: String,
    val objId: Any,
    val pics: List<Pic>,
    val plateId: Any,
    val publishTime: Any,
    val publishTimeStr: Any,
    val recommendTime: String,
    val recommendWeight: Int,
    val tag: Tag,
    val title: String,
    val viewCount: Int
)
