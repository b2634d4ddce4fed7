/*
 * Name and label pair giving a Region's level in the hierarchy.
 */
package com.dw.artree.model

data class RegionLevel(
    val name: String,
    val label: String
)
