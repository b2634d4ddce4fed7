/*
 * Holds one rule record as immutable properties. As a data class it gets value-based equals,
 * hashCode, copy and componentN functions, and it implements Serializable.
 */
package com.dw.artree.model

import java.io.Serializable

data class Rule(
    val beginTime: String,
    val createdDate: String,
    val endTime: String,
    val id: Int,
    val lastModifiedDate: String,
    val maxNum: Int,
    val maxPrice: Int,
    val name: String,
    val reducePrice: Int,
    val mode: Mode,
    val fitScope: String,
    val activityCode: String,
    val deleted: Boolean,
    val enablePublishNum: Int,
    val enabledays: String,
    val noMore: Boolean,
    val publishNum: Int,
    val received: Boolean,
    val status: Status,
    val tips: String,
    val type: Type,
    val usageRule: String
) : Serializable
