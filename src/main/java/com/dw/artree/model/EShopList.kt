/*
 * Holds one shop goods listing as read-only values, with no behaviour of its own.
 */
package com.dw.artree.model

/**
 * Prices are strings here, so any arithmetic on them needs parsing first.
 */
class EShopList(val author: String,
val authorDes: String,
val code: String,
val createdDate: String,
val deletePrice: String,
val description: String,
val goodsTypeId: Int,
val id: Long,
val isDel: Boolean,
val lastModifiedDate: String,
val name: String,
val picId: String,
val price: String,
val saleNum: Int,
val searchNum: Int,
val status: Status,
val stock: Int)
