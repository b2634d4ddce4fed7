/*
 * Read-only record of one search result that nests an ArticleLandmark and two NameLabel states,
 * and is Serializable so it can pass through Java serialization.
 */
package com.dw.artree.model

import java.io.Serializable

/**
 * A plain class, not a data class, so equals and hashCode compare identity rather than field
 * values, and every constructor argument is required.
 */
class ArticleSearchModel(
    val landmarkId: Long,
    val name: String,
    val mainPicId: String,
    val startDay: String,
    val endDay: String,
    val workingState: NameLabel,
    val ordinalTime: Long,
    val description: String,
    val price: Double,
    val creatorId: Long,
    val clickCount: Int,
    val surroundings: Int,
    val service: Int,
    val experience: Int,
    val traffic: Int,
    val facilities: Int,
    val worthy: Double,
    val isDel: Boolean,
    val cePerformanceId: String,
    val lowestPrice: Double,
    val highestPrice: Double,
    val priceSection: String,
    val ticketStatus: NameLabel,
    val soldNum: Int,
    val notes: String,
    val needRealName: Boolean,
    val categoryId: Long,
    val createdDate: String,
    val lastModifiedDate: String,
    val id: Long,
    val landmark: ArticleLandmark,
    val expireDays: Long
) : Serializable
