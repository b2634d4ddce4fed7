/*
 * Immutable name/label pair; equality, hashCode and copy come from the data class.
 */
package com.dw.artree.model

data class Source(
    val name: String,
    val label: String
)
