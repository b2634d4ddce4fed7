/*
 * Groups several recommendation lists into one entity for a multi-type list adapter.
 */
package com.dw.artree.model

import com.chad.library.adapter.base.entity.MultiItemEntity

data class SameCityRecommend(
    val companions: List<CompanionsModel>,
    val freeExhibitions: List<Exhibition>,
    val hotExhibitions: List<Exhibition>,
    val landmarks: List<Landmark>,
    val newExhibitions: List<Exhibition>,
    var type: Int
) : MultiItemEntity {

    /**
     * Returns the mutable type, so reassigning it changes the item type the adapter reads.
     */
    override fun getItemType(): Int = type
}
