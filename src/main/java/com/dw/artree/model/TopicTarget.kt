/*
 * Links a bzuser id to a target, with expiry days and a worthy value.
 */
package com.dw.artree.model

/**
 * Dates are kept as nullable strings.
 */
class TopicTarget (
    val bzuserId: Long,
    val targetType: NameLabel?,
    val targetId: String?,
    val createdDate: String? ,
    val lastModifiedDate: String?,
    val id: Long,
    val target: TargetModel,
    val name: String?,
    val authorName: String,
    val expireDays: Int,
    val worthy: Double
)
