/*
 * Carries a video post's details, including its author, plate, tag and counters, and shows it as
 * item type 1 in a multi-item list.
 */
package com.dw.artree.model

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * collectCount, commentCount, likeCount, isCollect, isLike and video are var, so they can change
 * on the same object after it is built; every other field is val.
 */
class VideoDetail(
        val auditRemark: String,
        val auditTime: String,
        val auditUserId: Long,
        val author: User,
        val authorId: Long,
        val autoDownWeightTime: String,
        val clickCount: Long,
        var collectCount: Long,
        var commentCount: Long,
        val content: String,
        val coverId: String,
        val createdDate: String,
        val duration: Long,
        val homePlate: HomePlate,
        val id: Long,
        var isCollect: Boolean,
        val isDel: Boolean,
        var isLike: Boolean,
        val isLock: Boolean,
        val lastModifiedDate: String,
        val lastReplyTime: String,
        val lat: String,
        var likeCount: Long,
        val lng: String,
        val location: String,
        val momentCreatedDate: String,
        val plateId: Long,
        val publishTime: String,
        val publishTimeStr: String,
        val recommendTime: String,
        val recommendWeight: Long,
        val resolution: String,
        val tag: Tag,
        var video: String,
        val viewCount: Long
) : MultiItemEntity {
    /**
     * The value 1 differs from VideoLocal's 2, so an adapter keyed on item type can tell the two
     * apart.
     */
    override fun getItemType() = 1
}
