/*
 * Holds one item of a mixed recommendation feed, with fields for several kinds of content in a
 * single class, including video and article fields that other kinds leave unused. It implements
 * MultiItemEntity so a multi-item list adapter can ask getItemType which layout to use, and that
 * answer comes from the dtype string. It is Serializable, so a whole item can be passed along as
 * one object.
 */
package com.dw.artree.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * The counters and flags declared with var (likes, collects, comments, deletion, like and collect
 * state) can be changed in place after construction, and so can typeView.
 */
class HomeRecommend(
    val artstyle: Artstyle,
    val artstyleId: Int,
    val atUsers: List<AtUsers>,
    val author: User,
    val authorCert: AuthorCert,
    val authorCertTime: Any,
    val authorId: Any,
    val authorName: String,
    val category: Category,
    val categoryId: Int,
    val certNo: String,
    val viewCount: Int,
    val collectionId: Int,
    var commentCount: Int,
    var collectCount: Long,
    val comments: List<Comment>,
    val content: String,
    val coverId: String,
    val createdDate: String,
    val creatingYear: Int,
    val dtype: String,
    val editCount: Int,
    val editionCount: Any,
    val editionNo: Any,
    val exhibition: Exhibition,
    val exhibitionId: Int,
    val experience: Int,
    val facilities: Int,
    val h: Int,
    val hasCert: Boolean,
    val hasPic: Boolean,
    val id: Long,
    val intro: String,
    var isDel: Boolean,
    var isLike: Boolean,
    var isCollect: Boolean,
    val isLock: Boolean,
    val isMine: Boolean,
    val l: Any,
    val landmarkId: Int,
    val lastEditTime: String,
    val lastModifiedDate: String,
    val lastReplyTime: Any,
    val lat: Any,
    var likeCount: Int,
    val lng: Any,
    val location: String,
    val mainPic: MainPic,
    val mainPicId: String,
    val momentCreatedDate: String,
    val name: String,
    val objId: Any,
    val op: Op,
    val opId: Long,
    val pics: List<Pic>,
    val price: Long,
    val recommendTime: String,
    val recommendWeight: Int,
    val same: Any,
    val sameId: Any,
    val sell: Sell,
    val service: Int,
    val surroundings: Int,
    val title: String,
    val traffic: Int,
    val w: Int,
    val weight: Any,
    var typeView: Int,
    val tag: Tag?,
    //视频
    val auditRemark: Any,
    val auditTime: Any,
    val auditUserId: Any,
    val autoDownWeightTime: Any,
    val cover: Pic,
    val duration: String,
    val clickCount: Int,
    val homePlate: HomePlates,
    val plateId: Long,
    val publishTime: String,
    val publishTimeStr: Any,
    val resolution: String,
    val video: String,
    //文章
    val source:Source?,
    val oriAuthor:String?,
    val checkStatus:Status?,
    val abstractContent:String?,
    ) : Serializable, MultiItemEntity{
    // Each call writes the mapped type back into typeView before returning it, so after any call
    // the field and the returned value agree.
    override fun getItemType(): Int {
        // For example, dtype "video" sets typeView to 5; matching is exact and case-sensitive.
        when (dtype) {
            "article" -> typeView = 1
            "topic" -> typeView = 2
            "evaluation" -> typeView = 3
            "artwork" -> typeView = 4
            "video" -> typeView = 5
        }
        // Any other dtype value changes nothing here, so the result is whatever typeView already
        // held from construction or an earlier change.
        return typeView
    }

}
