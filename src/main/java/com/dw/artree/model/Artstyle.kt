/*
 * Immutable style entry with an id and name, linked to a category by categoryId.
 */
package com.dw.artree.model

class Artstyle(
    val id: Long,
    val name: String,
    val categoryId: Long
)
