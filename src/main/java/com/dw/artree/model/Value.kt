/*
 * Holds one property value with an isSelect flag that can be toggled.
 */
package com.dw.artree.model

data class Value(
    val createdDate: String,
    val id: Long,
    val lastModifiedDate: String,
    val propertyId: Int,
    val value: String,
    var isSelect: Boolean
)
