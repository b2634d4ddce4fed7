/*
 * Carries a coupon and its rule in a form that Java serialization can write.
 */
package com.dw.artree.model

import java.io.Serializable

/**
 * Only isChecked is mutable, and serialization succeeds only if RuleModel is serializable too.
 */
class CouponModel(
    var isChecked:Boolean,
    val ruleId: Long,
    val rule: RuleModel,
    val userId: Long,
    val code: String,
    val isReceived: Boolean,
    val isUsed: Boolean,
    val createdDate: String,
    val lastModifiedDate: String,
    val id: Long
):Serializable
