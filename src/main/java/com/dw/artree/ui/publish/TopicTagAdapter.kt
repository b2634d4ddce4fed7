/*
 * Shows each Tag's name in an item_topic_tag row and registers the row container for clicks, which
 * go to the adapter's child-click listener.
 */
package com.dw.artree.ui.publish

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.model.Tag

class TopicTagAdapter @JvmOverloads constructor(item: List<Tag> = emptyList()) : BaseQuickAdapter<Tag, BaseViewHolder>(R.layout.item_topic_tag, item) {

    override fun convert(holder: BaseViewHolder, item: Tag) {
        holder.addOnClickListener(R.id.container)
        holder.setText(R.id.tv, item.name)
    }
}
