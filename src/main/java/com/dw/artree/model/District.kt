/*
 * Holds one region record with its code, name, parent and deletion flag.
 */
package com.dw.artree.model

import java.io.Serializable

data class District(
    val regionCode: String,
    val regionName: String,
    val parent: Parent,
    val deleted: Boolean,
    val createdDate: Any,
    val lastModifiedDate: Any,
    val id: Int
) : Serializable
