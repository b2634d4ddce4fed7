/*
 * Full article record with content, author, latest likers, linked exhibitions, home plate and
 * optional source.
 */
package com.dw.artree.model

/**
 * Only commentCount and isCollect are var; content, location, source and oriAuthor are nullable,
 * so readers must handle null for them.
 */
class ArticleDetail(
        val id: Long,
        val plateId: Long,
        val content: String?,
        val coverId: String,
        val location: String?,
        val momentCreatedDate: String,
        val likeCount: Int,
        var commentCount: Int,
        val isLike: Boolean,
        val author: User,
        val title: String,
        var isCollect: Boolean,
        val latestLikeAuthors: List<User>,
        val goodsId: Long,
        val exhibitions: MutableList<ArticleSearchModel>,
        val homePlate: HomePlates,
        val pageUrl: String,
        val source: Source?,
        val oriAuthor: String?
)
