/*
 * Serializable read-only record of name, timestamp strings, id and Values list.
 */
package com.dw.artree.model

import java.io.Serializable

class Properties(
    val name: String,
    val createdDate: String,
    val lastModifiedDate: String,
    val id: Long,
    val values: List<Values>
) : Serializable
