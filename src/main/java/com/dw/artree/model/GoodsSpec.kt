/*
 * Groups a goods item's keys with its list of Sku entries.
 */
package com.dw.artree.model

data class GoodsSpec(
    val keys: List<Key>,
    val sku: List<Sku>
)
