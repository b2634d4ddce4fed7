/*
 * Immutable record holding two Pic values, their ids and an ordinal; it is Serializable, and
 * equality compares every field.
 */
package com.dw.artree.model

import java.io.Serializable

data class Plate(
    val createdDate: String,
    val deleted: Boolean,
    val id: Long,
    val lastModifiedDate: String,
    val name: String,
    val ordinal: Int,
    val pic: Pic,
    val logo: Pic,
    val picId: String,
    val logoId: String,
    val tipText: String,
    val types: String
) : Serializable
