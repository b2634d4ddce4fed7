package com.dw.artree.model

import java.io.Serializable

/**
 * One hint of the same-city search: a landmark or an exhibition (type "LANDMARK"/"EXHIBITION").
 */
class Search(
    val id: Long,
    val name: String,
    val type: String
) : Serializable
