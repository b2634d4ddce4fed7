/*
 * A Serializable property value record with ids and dates, without selection state.
 */
package com.dw.artree.model

import java.io.Serializable

class Values(
    val propertyId: Long,
    val value: String,
    val createdDate: String,
    val lastModifiedDate: String,
    val id: Long
) : Serializable
