package com.dw.artree.model

import java.io.Serializable

/**
 * 商城-商品
 *
 * @property goodsTypeId 商品类型
 * @property picId 图片ID
 * @property name  商品名称
 * @property price 价格
 * @property saleNum 已售数量
 * @property searchNum 搜索次数
 * @property stock 库存
 * @property author 作者
 * @property authorDes 作者简介
 * @property description 描述
 * @property status 商品状态
 * @property isDel 是否删除
 */
class ShopGoodsModel(
        val goodsTypeId: Long,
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
        val status: NameLabel,
        val isDel: Boolean,
        val createdDate: String,
        val lastModifiedDate: String,
        val id: Long
) : Serializable
