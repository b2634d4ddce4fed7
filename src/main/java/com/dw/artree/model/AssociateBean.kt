package com.dw.artree.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 *  type: TOPIC / EXHIBITION / USER
 */
class AssociateBean(
        val id: Long,
        val nickname: String?,
        val type: Type,
        val avatarId: String?,
        val content: String?,
        val mainPic: MainPic?,
        val tag: Tag?,
        val name: String?,
        val commentCount: Int?, val plateId: Long?,var typeView:Int
) : Serializable, MultiItemEntity {
    // Maps the type name to the list view type; unknown names keep the current typeView
    override fun getItemType(): Int {

        // Matching is on the enum constant name as a string, so renaming a Type constant silently
        // stops it being mapped here.
        when (type.name) {
            "TOPIC" -> {
                // View type ids: USER 1, TOPIC 2, EXHIBITION 3; the adapter's registered layouts
                // must use the same numbers.
                typeView = 2
            }
            "USER" -> {
                typeView =1
            }
            "EXHIBITION" -> {
                typeView =3
            }
        }
        // Returns the stored typeView, so a type outside the three names yields whatever value was
        // passed to the constructor.
        return  typeView
    }
}
