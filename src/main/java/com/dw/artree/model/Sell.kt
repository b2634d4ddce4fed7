/*
 * Immutable pair of label and name strings; as a data class it gets value equality, hashCode, copy
 * and toString.
 */
package com.dw.artree.model

data class Sell(
        val label: String,
        val name: String
)
