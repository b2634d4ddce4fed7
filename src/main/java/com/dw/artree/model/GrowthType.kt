/*
 * Pairs a label with a name; data class equality compares both.
 */
package com.dw.artree.model

data class GrowthType(
    val label: String,
    val name: String
)
