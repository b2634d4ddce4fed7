/*
 * Serializable region record whose parent and dates are typed Any, accepting any value.
 */
package com.dw.artree.model

import java.io.Serializable

data class Province(
    val regionCode: String,
    val regionName: String,
    val parent: Any,
    val deleted: Boolean,
    val createdDate: Any,
    val lastModifiedDate: Any,
    val id: Int
) : Serializable
