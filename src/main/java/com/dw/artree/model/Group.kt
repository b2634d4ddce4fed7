/*
 * Holds one group: a label, a name, two counts and its titles.
 */
package com.dw.artree.model

data class Group(
    val allCount: Int,
    val hasCount: Int,
    val label: String,
    val name: String,
    val titles: List<Title>
)
