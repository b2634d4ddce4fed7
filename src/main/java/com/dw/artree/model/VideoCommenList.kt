/*
 * Holds one page of Content items, with paging counts and a hasNext flag.
 */
package com.dw.artree.model

data class VideoCommenList(
    val content: List<Content>,
    val hasNext: Boolean,
    val page: Int,
    val size: Int,
    val totalElements: Int,
    val totalPages: Int
)
