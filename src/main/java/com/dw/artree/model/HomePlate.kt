/*
 * Holds one home plate entry: ids, names, an ordinal, tip text, types and date strings.
 */
package com.dw.artree.model

data class HomePlate(
    val createdDate: String,
    val deleted: Boolean,
    val id: Long,
    val lastModifiedDate: String,
    val logoId: String,
    val name: String,
    val ordinal: Long,
    val picId: String,
    val shortName: String,
    val tipText: String,
    val types: String
)
