/*
 * Holds one commodity's detail record and lets a multi-type list adapter place it, because
 * getItemType reports whatever viewType is currently set.
 */
package com.dw.artree.model

import com.chad.library.adapter.base.entity.MultiItemEntity

data class CommodityDetails(
    val author: String,
    val authorDes: String,
    val code: String,
    val coupons: List<Coupon>,
    val createdDate: String,
    val deletePrice: String,
    val deliveryFee: String,
    val description: String,
    val evaCount: Int,
    val evaluation: Evaluation,
    val goodsTypeId: Int,
    var hasCollection: Boolean,
    val id: Int,
    val isDel: Boolean,
    val lastModifiedDate: String,
    val maxPrice: String,
    val minPrice: String,
    val name: String,
    val picId: String,
    val price: String,
    val properties: List<Property>,
    val saleNum: Int,
    val searchNum: Int,
    val status: Status,
    val stock: Int,
    val supports: List<Support>,
    val supportsName: String,
    val topPics: List<TopPic>,
    var viewType: Int
) : MultiItemEntity {
    /**
     * Reassigning viewType changes which layout the adapter picks for this same item.
     */
    override fun getItemType(): Int = viewType
}
