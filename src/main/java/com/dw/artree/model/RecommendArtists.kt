/*
 * Wraps recommended users as one multi-item adapter entry.
 */
package com.dw.artree.model

import com.chad.library.adapter.base.entity.MultiItemEntity

data class RecommendArtists(
    val recommendUsersInfo: MutableList<RecommendUsersInfo>
) :MultiItemEntity{
    /**
     * Fixed type 5 lets the adapter pick this entry's view.
     */
    override fun getItemType() = 5
}
