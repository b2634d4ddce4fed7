/*
 * Holds the full detail of one artwork post, adding size, edition, certificate, collection state
 * and plate data to the fields an ArtworkReview carries.
 */
package com.dw.artree.model

import android.os.Parcelable
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

@Parcelize
class ArtworkReviewDetail(
        val id: Long,
        val plateId: Long,
        val name: String,
        val op: User,
        val authorName: String,//作者
        val content: String?,
        val mainPicId: String,
        val mainPic: MainPic,

        val momentCreatedDate: String,

        val isLike: Boolean,
        val likeCount: Int,
        var commentCount: Int,

        val author: User,
        val location: String?,//发表社区的位置信息
        val category: Artcategory,
        val pics: List<Pic>,
        val latestLikeAuthors: List<User>,

        val l: Float,
        val w: Float,
        val h: Float,//尺寸

        val creatingYear: Int?,//创作年代
        val editionNo: Int?,//版本号
        val editionCount: Int?,//版本数量

        val certNo: String?,//证书编号
        val sell: NameLabel,//是否出售
        val intro: String?,//出售作品的简介
        var isCollect: Boolean,
        val price: Long?,//作品售价
        var isDel: Boolean,
        val homePlate: HomePlates
) : Parcelable, Serializable
