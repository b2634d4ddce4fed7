/*
 * Serializable region record with code, name, id and deletion flag; the parent and both dates are
 * typed Any.
 */
package com.dw.artree.model

import java.io.Serializable

data class Parent(
    val regionCode: String,
    val regionName: String,
    val parent: Any,
    val deleted: Boolean,
    val createdDate: Any,
    val lastModifiedDate: Any,
    val id: Int
) : Serializable
