/*
 * Serializable artwork record holding author and operator User objects, pictures, category and
 * label values.
 */
package com.dw.artree.model

import java.io.Serializable

/**
 * likeCount, isLike and collectionId are var so callers can update them in place; collectionId
 * defaults to 0 when omitted, while content, intro and price may be null.
 */
class Artwork(
    val id: Long,
    val name: String,
    val op: User,
    val authorName: String,
    val content: String?,
    val mainPicId: String,
    val momentCreatedDate: String,
    var likeCount: Int,
    var isLike: Boolean,
    val commentCount: Int,
    val location: String,
    val hasCert: Boolean,
    val authorCert: NameLabel,
    val sell: NameLabel,
    val author: User,
    val category: Artcategory,
    val pics: List<Pic>,
    val intro: String?,
    var collectionId: Long = 0,
    val price: String?
) : Serializable
