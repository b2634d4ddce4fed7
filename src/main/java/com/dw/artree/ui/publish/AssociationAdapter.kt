/*
 * Binds each `Tag` to a row that shows its name. It registers `container` as a child-click target,
 * so the adapter's item-child click listener gets taps on that view.
 */
package com.dw.artree.ui.publish

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.model.Tag

class AssociationAdapter(item: List<Tag> = emptyList())
    : BaseQuickAdapter<Tag, BaseViewHolder>(R.layout.item_association_tag, item) {
    override fun convert(holder: BaseViewHolder, item: Tag) {
        holder.addOnClickListener(R.id.container)
        holder.getView<TextView>(R.id.name).text = item.name
    }

}
