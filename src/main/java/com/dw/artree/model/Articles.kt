/*
 * Serializable data class, so equality, hashCode, copy and toString derive from all eight
 * constructor fields.
 */
package com.dw.artree.model

import java.io.Serializable

data class Articles(
    val articleCount: Long,
    val articleViewCount: Long,
    val createdDate: String,
    val id: Long,
    val isDel: Boolean,
    val lastModifiedDate: String,
    val name: String,
    val ordinal: Int
): Serializable
