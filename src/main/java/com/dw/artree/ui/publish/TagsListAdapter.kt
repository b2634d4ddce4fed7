/*
 * Shows each tag as its name wrapped in hash signs, so a tag named art reads #art#, and sends taps
 * on the row to the item child click listener.
 */
package com.dw.artree.ui.publish

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.model.Tag

class TagsListAdapter(item: List<Tag> = emptyList()) :BaseQuickAdapter<Tag, BaseViewHolder>(R.layout.item_tags_list,item){
    override fun convert(helper: BaseViewHolder?, item: Tag?) {
        helper?.let {
            item?.let {data->
                it.addOnClickListener(R.id.ll_tags)
                val tvTags = it.getView<TextView>(R.id.tv_tags)
                tvTags.text = "#${data.name}#"
            }
        }
    }


}
