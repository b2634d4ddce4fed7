/*
 * Pairs a label with a name.
 */
package com.dw.artree.model

/**
 * Data class, so equality compares label and name.
 */
data class TypeX(
    val label: String,
    val name: String
)
