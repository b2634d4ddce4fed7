package com.dw.artree.model

/**
 * 我的优惠券
 */
data class MyCouponModel(
    val code: String,
    val createdDate: String,
    val id: Int,
    val isReceived: Boolean,
    val isUsed: Boolean,
    val lastModifiedDate: String,
    val rule: Rule,
    val ruleId: Int,
    val userId: Int
)
