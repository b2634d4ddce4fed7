/*
 * Holds one artwork post with its poster, author, category, pictures, comments, price and sale
 * label.
 */
package com.dw.artree.model

/**
 * Plain class, so equality is by reference; only likeCount, isLike and isDel can change after
 * construction.
 */
class ArtworkReview(
        val id: Long,
        val name: String,
        val op: User,
        val intro: String,
        val authorName: String,
        val content: String?,
        val mainPicId: String,
        val momentCreatedDate: String,
        var likeCount: Int,
        var isLike: Boolean,
        val commentCount: Int,
        val location: String,//发表社区的位置信息
        val author: User,
        val category: Artcategory,
        val pics: List<Pic>,
        val viewCount: String,
        val comments: List<Comment>,
        val price: Long,
        val sell: NameLabel,
        var isDel: Boolean,

        )
