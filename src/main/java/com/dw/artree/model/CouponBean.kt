/*
 * Holds one coupon record as an immutable value: its rule, the owning user, and an optional
 * recipient user and order.
 */
package com.dw.artree.model

/**
 * As a data class, equality and copy cover every field, nullable ones included.
 */
data class CouponBean(
    val code: String,
    val createdDate: String,
    val id: Long,
    val isReceived: Boolean,
    val isUsed: Boolean,
    val lastModifiedDate: String,
    val rule: Rule,
    val ruleId: Long,
    val userId: Long,
    val beginTime: String,
    val endTime: String,
    val mobile: String,
    val receiveTime: String,
    val status: Status,
    val toUserId: Long?,
    val orderId: Long?,
    val toUser: User?,
    val user: User?
)
