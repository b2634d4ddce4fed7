/*
 * Immutable value holding a label string and a name string.
 */
package com.dw.artree.model

data class TaskType(
    val label: String,
    val name: String
)
