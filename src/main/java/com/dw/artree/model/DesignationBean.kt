/*
 * Pairs an optional current title with a list of groups.
 */
package com.dw.artree.model

data class DesignationBean(
    val currentTitle: Title?,
    val groups: List<Group>
)
