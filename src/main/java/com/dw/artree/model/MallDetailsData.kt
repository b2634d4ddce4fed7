/*
 * Pairs one CommodityDetails with a mutable item type for multi-item list adapters.
 */
package com.dw.artree.model

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

class MallDetailsData(val commodityDetails: CommodityDetails, var type: Int) : MultiItemEntity, Serializable {
    override fun getItemType(): Int {
        return type
    }
}
