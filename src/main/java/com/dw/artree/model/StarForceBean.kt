/*
 * Immutable holder combining consumeCount, getCount, starCount and a latests list of RecordBean.
 */
package com.dw.artree.model

data class StarForceBean(
    val consumeCount: Long,
    val getCount: Long,
    val latests: List<RecordBean>,
    val starCount: Long
)
