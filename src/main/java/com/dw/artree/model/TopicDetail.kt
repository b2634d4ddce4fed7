/*
 * Holds a topic's detail data, including its plate and latest likers.
 */
package com.dw.artree.model

/**
 * commentCount, tag and isCollect are var; likeCount and isLike are fixed here.
 */
class TopicDetail(
    val id: Long,
    val plateId: Long,
    val content: String?,
    val mainPicId: String?,
    val location: String?,
    val momentCreatedDate: String,
    val likeCount: Int,
    var commentCount: Int,
    var tag: Tag?,
    val isLike: Boolean,
    val author: User,
    val pics: List<Pic>,
    var isCollect: Boolean,
    val latestLikeAuthors: List<User>,
    val atUsers: List<AtUsers>,
    val homePlate: HomePlates
)
