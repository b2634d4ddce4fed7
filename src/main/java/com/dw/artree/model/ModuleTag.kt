/*
 * Immutable label and name pair; as a data class, it compares equal when both fields match.
 */
package com.dw.artree.model

data class ModuleTag(
        val label: String,
        val name: String
)
