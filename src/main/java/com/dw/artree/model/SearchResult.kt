/*
 * Plain class grouping three result lists, where activities reuse the Exhibition type.
 */
package com.dw.artree.model

class SearchResult(
    val landmarks: List<Landmark>,
    val exhibitions: List<Exhibition>,
    val activities: List<Exhibition>)
