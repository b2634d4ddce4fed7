/*
 * Data class of name, timestamp strings, id and Value list; not Serializable.
 */
package com.dw.artree.model

data class Property(
    val createdDate: String,
    val id: Long,
    val lastModifiedDate: String,
    val name: String,
    val values: List<Value>
)
