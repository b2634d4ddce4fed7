/*
 * Groups a category id and name with its mutable list of ArtStyles entries.
 */
package com.dw.artree.model

class ArtStyleCategory(
        val id: Int,
        val name: String,
        val artstyles: MutableList<ArtStyles>
)
