/*
 * Shows each support entry as a list row made of its title and description text, filled straight
 * from the item's fields in convert.
 */
package com.dw.artree.ui.mall.commoditydetails

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.model.Support

class ServiceNoteAdapter(data: List<Support>) :
        BaseQuickAdapter<Support, BaseViewHolder>(R.layout.item_service_note, data) {

    override fun convert(helper: BaseViewHolder, item: Support) {
        val title = helper.getView<TextView>(R.id.title_tv)
        val description = helper.getView<TextView>(R.id.description_tv)

        title.text = item.title
        description.text = item.description
    }
}
