/*
 * Groups signDays, starCount and todaySigned into one immutable value with data-class equality.
 */
package com.dw.artree.model

data class SignBean(
    val signDays: Int,
    val starCount: Long,
    val todaySigned: Boolean
)
