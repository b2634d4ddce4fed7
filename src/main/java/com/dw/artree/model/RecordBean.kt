/*
 * Holds one record with growth type, increment value and dates.
 */
package com.dw.artree.model

/**
 * Only consumeWay, couponId and remarks are nullable; every other field must be non-null.
 */
data class RecordBean(
    val bzuserId: Int,
    val consumeWay: ConsumeWay?,
    val createdDate: String,
    val growthType: GrowthType,
    val id: Int,
    val incrValue: Int,
    val lastModifiedDate: String,
    val recordTime: String,
    val targetOrderId: Int,
    val title: String,
    val couponId: String?,
    val monthTag: String,
    val remarks: String?,
    val taskId: Int
)
