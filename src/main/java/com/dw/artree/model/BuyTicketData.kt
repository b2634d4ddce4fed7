package com.dw.artree.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * Bundles evaluations, their count, exhibitions and optional notes for a multi-type list item.
 */
class BuyTicketData(
    var evaluationCount: Int,
    var evaluations: List<Evaluation>,
    var commendExhibitions: List<Exhibition>,
    var notes: String? = "",
    var type: Int
) : MultiItemEntity, Serializable {
    /**
     * Returns type, so the adapter chooses this row's view type from it.
     */
    override fun getItemType(): Int {
        return type
    }
}
