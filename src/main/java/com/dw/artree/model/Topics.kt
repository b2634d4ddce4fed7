/*
 * Describes a named topic with article counts and an ordinal.
 */
package com.dw.artree.model

import java.io.Serializable

/**
 * Implements Serializable for java.io serialization.
 */
data class Topics(
    val articleCount: Long,
    val articleViewCount: Long,
    val createdDate: String,
    val id: Long,
    val isDel: Boolean,
    val lastModifiedDate: String,
    val name: String,
    val ordinal: Int
): Serializable
