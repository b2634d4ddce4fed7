/*
 * Holds one review's detail: content, pictures, author, linked exhibition, location, optional tag,
 * like and collection state, and recent likers. Unlike the exhibition, it does not implement
 * Serializable.
 */
package com.dw.artree.model

/**
 * commentCount, tag and isCollect are the only reassignable properties, while likeCount and isLike
 * stay fixed. exhibitionId and homePlate may be null even though exhibition is required.
 */
class ExhibitionReviewDetail (val id: Long,
                              val momentCreatedDate: String,// 创建时间
                              val content: String,// 评鉴内容
                              val exhibition: Exhibition,// 展览
                              val likeCount: Int,// 点赞数
                              var commentCount: Int,// 评论数
                              val isLike: Boolean,// 是否点赞
                              val location: String,// 地点名称
                              var tag: Tag?,// 标签
                              val author: User,// 作者
                              val pics: List<Pic>,// 图片
                              var isCollect: Boolean,// 是否收藏
                              val latestLikeAuthors: List<User>,// 最近点赞的用户
                              val exhibitionId: Long?,// 展览编号
                              val homePlate: HomePlates?,// 板块
)
