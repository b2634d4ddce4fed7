/*
 * Immutable coupon record with value equality over all twelve fields.
 */
package com.dw.artree.model

/**
 * Prices and times are Strings, so any arithmetic or date comparison needs parsing first.
 */
data class Coupon(val beginTime: String,
                  val createdDate: String,
                  val endTime: String,
                  val id: Long,
                  val lastModifiedDate: String,
                  val maxNum: Int,
                  val maxPrice: String,
                  val name: String,
                  val reducePrice: String,
                  val mode: Mode,
                  val isReceived: Boolean,
                  val noMore: Boolean)
