package com.dw.artree.model

/**
 * Data class of label and pId; mutable isOptional defaults to false and also counts in equals.
 */
data class Btn(val label: String, val pId: Long, var isOptional: Boolean = false)
