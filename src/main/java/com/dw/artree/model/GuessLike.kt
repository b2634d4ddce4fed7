/*
 * Holds one goods record with prices, counts, stock, author details, a Status and dates kept as
 * strings.
 */
package com.dw.artree.model

/**
 * Not a data class, so equality is by reference.
 */
class GuessLike(
    val author: String,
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
    val stock: Int
)
