/*
 * Holds one review of a landmark or exhibition: five numeric scores, text, pictures, and like and
 * comment counts.
 */
package com.dw.artree.model

import java.io.Serializable

/**
 * Only likeCount and isLike are var, so a like toggle can update this object in place while every
 * other field stays fixed.
 */
class Evaluation(
    val landmarkId: Int,
    val authorId: Int,
    val exhibitionId: Int,
    val content: String,
    val surroundings: Int,
    val service: Int,
    val experience: Int,
    val traffic: Int,
    val facilities: Int,
    val hasPic: Boolean,
    val lng: Any,
    val lat: Any,
    val location: Any,
    var likeCount: Int,
    val commentCount: Int,
    val lastReplyTime: Any,
    val isLock: Boolean,
    val isDel: Boolean,
    val createdDate: String,
    val lastModifiedDate: String,
    val id: Long,
    val author: Author,
    val user: Author,
    val momentCreatedDate: String,
    var isLike: Boolean,
    val pics: List<Pic>
) : Serializable
