/*
 * Groups a list of content items under a title and a titleName.
 */
package com.dw.artree.model

data class Top(
    val content: List<Content>,
    val title: String,
    val titleName: String
)
