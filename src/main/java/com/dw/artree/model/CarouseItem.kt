package com.dw.artree.model

/**
 * Holds an item's picture id, target, type and title; only position is mutable.
 */
class CarouseItem(
    val picId: String,
    val target: String,
    var position: Int,
    val type: NameLabel,
    val title: String
)
