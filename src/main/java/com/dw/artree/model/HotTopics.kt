/*
 * Pairs a list of articles with a list of topics in one serializable hot-topics result.
 */
package com.dw.artree.model

import java.io.Serializable

data class HotTopics(
    val articles: List<Articles>,
    val topics: List<Topics>
) : Serializable
