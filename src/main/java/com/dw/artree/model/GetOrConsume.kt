/*
 * Pairs a label with a name; as a data class it gets value equality, hashCode and copy.
 */
package com.dw.artree.model

data class GetOrConsume(
    val label: String,
    val name: String
)
