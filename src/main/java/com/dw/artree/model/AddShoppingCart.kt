/*
 * Immutable cart record linking goodsId, detailId and userId; no field is nullable.
 */
package com.dw.artree.model

data class AddShoppingCart(
    val createdDate: String,
    val date: String,
    val detailId: Int,
    val goodsId: Int,
    val goodsNum: Int,
    val id: Int,
    val lastModifiedDate: String,
    val userId: Int
)
