/*
 * Holds a label and a name as two read-only strings.
 */
package com.dw.artree.model

class DirectType(
    val label: String,
    val name: String
)
