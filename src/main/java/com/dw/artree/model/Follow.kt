/*
 * Holds one feed entry, such as an article, topic, evaluation, artwork or video, as a multi-type
 * list item. It implements MultiItemEntity from BaseRecyclerViewAdapterHelper, so a multi-type
 * adapter calls getItemType to choose the layout for each row. getItemType derives the view type
 * from dtype and writes it back into typeView. The var fields can be changed after construction,
 * for example the like, delete and follow flags and likeCount.
 */
package com.dw.artree.model

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Fields typed Any accept any parsed value, so callers must check the runtime type before using
 * them.
 */
class Follow(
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
    val commentCount: Int,
    val comments: List<Comment>,
    val content: String,
    val coverId: String,
    val cover: Pic,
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
    var resolution: String,
    val tag: Tag?,
    var isFollow: Boolean = false,
    val homePlate: HomePlates,
    val source: Source?,
    val oriAuthor: String?,
    val duration: String,
    val abstractContent: String
) : MultiItemEntity {

    // Each call overwrites typeView as a side effect, so the field always reflects the most recent
    // mapping of dtype.
    override fun getItemType(): Int {
            // For example, dtype "video" sets typeView to 6 and "artwork" sets it to 4; no dtype
            // here maps to 5.
            when (dtype) {
                "article" -> typeView = 1 //图文定义
                "topic" -> typeView = 2 //文字定义
                "evaluation" -> typeView = 3 //测评定义
                "artwork" -> typeView = 4 //作品定义
                "video" -> typeView = 6 //视频定义
            }
            // For any dtype not listed, typeView is left as passed to the constructor, so that
            // value is returned.
            return typeView
        }
}
