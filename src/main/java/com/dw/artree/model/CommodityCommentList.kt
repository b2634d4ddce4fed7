/*
 * Immutable record tied to an evaluation by evaluationId, holding its text, author and an unparsed
 * replyTime string.
 */
package com.dw.artree.model

data class CommodityCommentList(
    val content: String,
    val createdDate: String,
    val evaluationId: Int,
    val id: Int,
    val isDel: Boolean,
    val lastModifiedDate: String,
    val replyTime: String,
    val user: User,
    val userId: Int
)
