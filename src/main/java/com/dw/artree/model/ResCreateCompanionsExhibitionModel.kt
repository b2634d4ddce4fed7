/*
 * Serializable holder of an Int id, a date string and a description.
 */
package com.dw.artree.model

import java.io.Serializable

class ResCreateCompanionsExhibitionModel(
    val id: Int,
    val date: String,
    val description: String
) : Serializable
