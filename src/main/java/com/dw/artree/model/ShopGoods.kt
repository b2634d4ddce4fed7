/*
 * Immutable, Serializable goods record in which every field is non-null. Unlike ShopGoodsModel, it
 * carries a code, keeps goodsTypeId as an Int rather than a Long, and has no status field.
 */
package com.dw.artree.model

import java.io.Serializable

class ShopGoods(
        val code: String,
        val goodsTypeId: Int,
        val picId: String,
        val name: String,
        val price: Double,
        val deletePrice: Double,
        val saleNum: Int,
        val searchNum: Int,
        val stock: Int,
        val author: String,
        val authorDes: String,
        val description: String,
        val isDel: Boolean,
        val createdDate: String,
        val lastModifiedDate: String,
        val id: Long
) : Serializable
