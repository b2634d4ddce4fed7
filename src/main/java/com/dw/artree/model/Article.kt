/*
 * Article summary with author, counts, optional cover and optional exhibitions; only likeCount and
 * isLike are var, so only those change after construction.
 */
package com.dw.artree.model

class Article(
        val id: Long,
        val coverId: String?,
        val content: String,
        var likeCount: Int,
        val title: String,
        val author: User,
        val commentCount: Int,
        var isLike: Boolean,
        val viewCount: String,
        val exhibitions :List<Exhibition>?,
        val recommendWeight :Int
)
