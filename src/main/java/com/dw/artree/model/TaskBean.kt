/*
 * Immutable data holder pairing a star count with a list of Types.
 */
package com.dw.artree.model

data class TaskBean(
    val starCount: Long,
    val `types`: List<Types>
)
