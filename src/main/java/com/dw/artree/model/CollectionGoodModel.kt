/*
 * Links a user id to a goods id and embeds the full goods record along with its dates.
 */
package com.dw.artree.model

class CollectionGoodModel constructor(
    val userId: Long,
    val goodsId: Long,
    val goods: CollectionGood,
    val date: String,
    val createdDate: String,
    val lastModifiedDate: String,
    val id: Long,
)
