/*
 * Region record with a code, a name, a parent and a deleted flag. As a data class, it compares by
 * value.
 */
package com.dw.artree.model

import java.io.Serializable

data class Citys(
    val regionCode: String,
    val regionName: String,
    val parent: Parent,
    val deleted: Boolean,
    val createdDate: Any,
    val lastModifiedDate: Any,
    val id: Int,
) : Serializable
