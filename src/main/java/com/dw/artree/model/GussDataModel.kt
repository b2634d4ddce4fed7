/*
 * Has the same field names as GuessLike, but status is a NameLabel instead of a Status.
 */
package com.dw.artree.model

/**
 * Constructor order differs from GuessLike, so positional arguments don't carry over.
 */
class GussDataModel(
    val code: String,
    val goodsTypeId: Int,
    val picId: String,
    val name: String,
    val price: String,
    val deletePrice: String,
    val saleNum: Int,
    val searchNum: Int,
    val stock: Int,
    val author: String,
    val authorDes: String,
    val description: String,
    val status: NameLabel,
    val isDel: Boolean,
    val createdDate: String,
    val lastModifiedDate: String,
    val id: Long
)
