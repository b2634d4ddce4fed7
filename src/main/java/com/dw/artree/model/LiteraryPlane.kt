/*
 * Serializable count that may carry a Plate and an otherName, both defaulting to null.
 */
package com.dw.artree.model

import java.io.Serializable

data class LiteraryPlane(
    val count: Long,
    val plate: Plate? = null,
    val otherName: String? = null
) : Serializable
