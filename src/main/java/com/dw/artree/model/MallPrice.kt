/*
 * Immutable price record with the price kept as a string and id and stock as Long.
 */
package com.dw.artree.model

data class MallPrice(val id: Long,
                     val price: String,
                     val stock: Long)
