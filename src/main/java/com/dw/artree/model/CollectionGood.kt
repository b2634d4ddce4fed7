/*
 * Describes a goods item by its code, type id, picture id, name, author details, description and
 * status. Prices are kept as strings, while the sale, search and stock counts are Long.
 */
package com.dw.artree.model

class CollectionGood constructor(
    val code: String,
    val goodsTypeId: Long,
    val picId: String,
    val name: String,
    val price: String,
    val deletePrice: String,
    val saleNum: Long,
    val searchNum: Long,
    val stock: Long,
    val author: String,
    val authorDes: String,
    val description: String,
    val status: NameLabel,
    val isDel: Boolean,
    val createdDate: String,
    val lastModifiedDate: String,
    val id: Long,
)
