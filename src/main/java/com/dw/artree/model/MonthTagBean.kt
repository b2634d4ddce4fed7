/*
 * Holds one month's consume and growth totals, plus a nullable, mutable list of records.
 */
package com.dw.artree.model

data class MonthTagBean(
    val consumeCount: Long,
    val growthCount: Long,
    val monthTag: String,

    val list: MutableList<RecordBean>?
)
