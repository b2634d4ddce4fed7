/*
 * Immutable data holder pairing a list of Content items with two title strings.
 */
package com.dw.artree.model

data class Other(
    val content: List<Content>,
    val title: String,
    val titleName: String
)
