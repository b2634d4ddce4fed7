/*
 * Binds category labels into a list, painting a label yellow when its Content's isSelected flag is
 * set and white otherwise.
 */
package com.dw.artree.ui.mall.commoditylist

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.model.Content

class ClassifyAdapter(data: List<Content>) : BaseQuickAdapter<Content, BaseViewHolder>(R.layout.item_classify, data) {
    var selectedContent: Content? = null

    override fun convert(helper: BaseViewHolder, item: Content) {
        // Registering the child click lets the adapter's item-child listener receive taps on the
        // label.
        helper.addOnClickListener(R.id.tv_classify)
        val classifyTV = helper.getView<TextView>(R.id.tv_classify)
        classifyTV.text = item.label
        if (item.isSelected) {
            classifyTV.setBackgroundColor(Color.parseColor("#FFD95D"))

        } else {
            classifyTV.setBackgroundColor(Color.parseColor("#FFFFFF"))
        }
    }

}
