package com.dw.artree.model

import java.io.Serializable

/**
 * Implements Serializable, so Java serialization writes every property. Each nested type, and
 * whatever runtime value sits in the Any fields or the comments list, must also be Serializable,
 * or writing fails with NotSerializableException. Every property is non-null and has no default,
 * so each one must be supplied. Data class equality and hashCode compare all properties, not just
 * id.
 */
data class SearchWorks(

    val artstyle: Artstyle,

    /** Art style id. */
    val artstyleId: Int,

    val author: Author,

    val authorCert: AuthorCert,

    /** Author-certification timestamp. */
    val authorCertTime: Any,

    /** Author id. */
    val authorId: Int,

    /** Author name. */
    val authorName: String,

    /** Category. */
    val category: Category,

    /** Category id. */
    val categoryId: Int,

    /** Certificate number. */
    val certNo: String,

    /** Click count. */
    val clickCount: Int,

    val collectionId: Int,

    /** Comment count. */
    val commentCount: Int,

    val comments: List<Any>,

    val createdDate: String,

    /** Creation year. */
    val creatingYear: Int,

    /** Edition count. */
    val editionCount: Int,

    /** Edition number. */
    val editionNo: Int,

    val h: Int,

    val hasCert: Boolean,

    val id: Long,

    val intro: String,

    val isDel: Boolean,

    val isLike: Boolean,

    /** Locked. */
    val isLock: Boolean,

    val isMine: Boolean,

    val l: Int,

    /** Last modified at. */
    val lastModifiedDate: String,

    /** Last reply time. */
    val lastReplyTime: Any,

    val likeCount: Int,

    val mainPic: MainPic,

    val mainPicId: String,

    val momentCreatedDate: String,

    /** Title. */
    val name: String,

    val op: Op,

    val opId: Int,

    /** Price. */
    val price: Int,

    val same: Any,

    val sameId: Any,

    val sell: Sell,

    val w: Int,

    /** Weight. */
    val weight: Int

) : Serializable
