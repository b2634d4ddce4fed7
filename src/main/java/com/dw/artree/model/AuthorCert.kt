/*
 * Immutable data class pairing a label with a name, with value equality and copy().
 */
package com.dw.artree.model

data class AuthorCert(
    val label: String,
    val name: String
)
