/*
 * A user summary that can act as a list item; isFollow is mutable and defaults to false.
 */
package com.dw.artree.model

import com.chad.library.adapter.base.entity.MultiItemEntity

data class Users(
    val avatarId: String,
    val fanCount: Int,
    val id: Long,
    val nickname: String,
    var isFollow: Boolean = false
) : MultiItemEntity {
    /**
     * Always 5, so every Users entry maps to one adapter view type.
     */
    override fun getItemType(): Int {
        return 5
    }
}
