/*
 * Holds one serializable goods entry with its price and property strings.
 */
package com.dw.artree.model

import java.io.Serializable

/**
 * goods may be null even though goodsId is always present.
 */
class Detail(
    val goodsId: Long,
    val goods: Goods?,
    val propertyIds: String,
    val showProperties: String,
    val price: Double,
    val createdDate: String,
    val lastModifiedDate: String,
    val id: Long
):Serializable
