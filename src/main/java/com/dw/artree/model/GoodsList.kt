/*
 * Pairs a nested Goods with its goodsId and a moduleId.
 */
package com.dw.artree.model

data class GoodsList(
        val createdDate: String,
        val goods: Goods,
        val goodsId: Long,
        val id: Int,
        val lastModifiedDate: String,
        val moduleId: Int

)
