/*
 * Holds one month tag with its consume and growth totals, without records.
 */
package com.dw.artree.model

data class MonthTags(val consumeCount: Long, val growthCount: Long, val monthTag: String)
