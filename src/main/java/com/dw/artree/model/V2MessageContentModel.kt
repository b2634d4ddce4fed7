/*
 * Carries one message between the current user (me) and another party, with read, reply and
 * timestamp data; it is Serializable and can also serve as a multi-type list item.
 */
package com.dw.artree.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

class V2MessageContentModel(
    val meId: Long,
    val otherId: Long,
    val otherName: String,
    val otherType: NameLabel?,
    val content: String,
    val sendTime: String,
    var isRead: Boolean,
    val isReply: Boolean,
    val createdDate: String,
    val lastModifiedDate: String,
    val momentCreatedDate: String,
    val id: Long,
    val me: MeModel?,
    val other: OtherModel?,
    val companionState: NameLabel?,
    val type: Int = 0,
) : Serializable, MultiItemEntity {
    /**
     * The view type comes from the type field, which defaults to 0.
     */
    override fun getItemType(): Int {
        return type
    }
}
