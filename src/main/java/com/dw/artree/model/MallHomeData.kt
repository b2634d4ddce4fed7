/*
 * Pairs a list of MallHome entries with a mutable item type for multi-item adapters.
 */
package com.dw.artree.model

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

class MallHomeData(val mallHome: List<MallHome>, var type: Int) : MultiItemEntity, Serializable {
    override fun getItemType(): Int {
        return type
    }
}
