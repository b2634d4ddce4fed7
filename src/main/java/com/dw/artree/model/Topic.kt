/*
 * Holds one topic post with its author, pictures, comments and counters.
 */
package com.dw.artree.model

/**
 * Only likeCount and isLike are var, so they can change in place.
 */
class Topic(
    val id: Long,
    val content: String?,
    val mainPicId: String?,
    val location: String?,
    val momentCreatedDate: String,
    val createdDate: String,
    val tag: Tag?,
    var likeCount: Int,
    val commentCount: Int,
    var isLike: Boolean,
    val author: User,
    val pics: List<Pic>,
    val comments: List<Comment>,
    val category: NameLabel,
    val topicCount: Int,
    val viewCount: String,
    val atUsers: List<AtUsers>
)
