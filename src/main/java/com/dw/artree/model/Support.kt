/*
 * Immutable title/description pair with data-class equality and copy.
 */
package com.dw.artree.model

data class Support(
    val description: String,
    val title: String
)
