package com.dw.artree.model

/**
 * Immutable data class pairing a label with a name, with value equality.
 */
data class Cert(
    val label: String,
    val name: String
)
