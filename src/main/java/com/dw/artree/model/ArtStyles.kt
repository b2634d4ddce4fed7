/*
 * Plain id and name pair; as a non-data class, equality compares references.
 */
package com.dw.artree.model

class ArtStyles(
        val id: Int,
        val name: String
)
