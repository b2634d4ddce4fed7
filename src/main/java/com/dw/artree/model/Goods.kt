/*
 * Holds one catalogue item as plain values: prices and dates are kept as strings, while counts and
 * ids are integers.
 */
package com.dw.artree.model

import java.io.Serializable

/**
 * Serializable, so a Goods can be carried inside the Serializable GoodsOrders.
 */
data class Goods(
        val author: String,
        val authorDes: String,
        val code: String,
        val createdDate: String,
        val deletePrice: String,
        val description: String,
        val goodsTypeId: Int,
        val id: Int,
        val isDel: Boolean,
        val lastModifiedDate: String,
        val name: String,
        val picId: String,
        val price: String,
        val saleNum: Int,
        val searchNum: Int,
        val stock: Int
) : Serializable
