/*
 * Plain pair of read-only label and name strings, without data-class equality.
 */
package com.dw.artree.model

class PreDefineType(
    val label: String,
    val name: String
)
