/*
 * Holds one feed item of any kind (article, artwork, topic, video or evaluation) as a single flat
 * record, with fields that only some kinds fill. It is Serializable and implements
 * MultiItemEntity, so a multi-type adapter from the BaseRecyclerViewAdapterHelper library can call
 * getItemType to pick a layout per item. The counts, typeView and the like, collect and delete
 * flags are var, so an item can be updated in place after loading.
 */
package com.dw.artree.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * 资讯
 */
class IntelligenceBean(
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
    val auditRemark: Any,
    val auditTime: Any,
    val auditUserId: Any,
    val autoDownWeightTime: Any,
    val cover: Pic,
    val duration: String,
    val clickCount:Int,
    val homePlate: HomePlates,
    val plateId: Long,
    val publishTime: String,
    val publishTimeStr: Any,
    val resolution: String,
    val video: String
) : Serializable, MultiItemEntity {
    /**
     * 文章：article
     * 作品：artwork
     * 视频：video
     * 评测：evaluation
     * 话题：topic
     */
    override fun getItemType(): Int {
        // Maps dtype to a view code: article 1, topic 2, evaluation 3, artwork 4, video 5; for
        // example "video" sets typeView to 5. Any other dtype leaves typeView untouched, so the
        // value given at construction is returned.
        when (dtype) {
            "article" -> typeView = 1
            "artwork" -> typeView = 4
            "topic" -> typeView = 2
            "video" -> typeView = 5
            "evaluation" -> typeView = 3
        }
        // Returns the stored field, so after any call typeView and the returned code agree.
        return typeView
    }
}
