/*
 * Immutable value pairing img, price and stock with a sku_key list of Long values.
 */
package com.dw.artree.model

data class Sku(
    val img: String,
    val price: String,
    val sku_key: List<Long>,
    val stock: Int
)
