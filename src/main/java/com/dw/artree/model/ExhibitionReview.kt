package com.dw.artree.model

/**
 * Not Serializable, so it cannot be passed whole as a Serializable extra. likeCount and isLike are
 * var so a like toggle can update both in place.
 */
class ExhibitionReview(
    val id: Long,// 评鉴id
    val momentCreatedDate: String,// 发布时间
    val content: String,// 内容
    val author: User,// 作者
    val pics: List<Pic>,// 图片
    val exhibition: Exhibition,// 展览
    var likeCount: Int,// 点赞数
    var isLike: Boolean,// 是否点赞
    val commentCount: Int,// 评论数
    val location: String,// 地点名称
    val viewCount: String,// 浏览数
    val comments: List<Comment>,// 评论
)
