/*
 * Pairs a label and a name; equality compares both values.
 */
package com.dw.artree.model

data class TargetUserType(
    val label: String,
    val name: String
)
