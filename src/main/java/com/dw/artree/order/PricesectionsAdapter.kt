/*
 * Shows a single-choice list of labels where selectedIndex, the first row by default, is drawn
 * highlighted. Taps come through the adapter's child-click listener on item_click, whose tag holds
 * the row position. Changing selectedIndex affects only rows that are bound again, so the caller
 * must refresh the adapter afterwards.
 */
package com.dw.artree.order

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.model.NameLabel

class PricesectionsAdapter(nameLabels: List<NameLabel> = listOf()) : BaseQuickAdapter<NameLabel,BaseViewHolder>(R.layout.choice_city_item_layout,nameLabels) {
    var selectedIndex = 0
    override fun convert(helper: BaseViewHolder, item: NameLabel?) {
        // The tag is refreshed on every bind because recycled views would otherwise keep an older
        // row's position.
        helper.getView<View>(R.id.item_click).tag = helper.layoutPosition
        helper.addOnClickListener(R.id.item_click)
        helper.getView<TextView>(R.id.city_name_tv).text = item!!.label
        // Both branches set bold, colour and flag, since a recycled holder keeps the styling of
        // the row it last showed.
        if(selectedIndex == helper.adapterPosition){
            helper.getView<TextView>(R.id.city_name_tv).paint.isFakeBoldText = true
            helper.getView<ImageView>(R.id.img_flag).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.city_name_tv).setTextColor(Color.parseColor("#363636"))
        }else{
            helper.getView<TextView>(R.id.city_name_tv).paint.isFakeBoldText = false
            helper.getView<TextView>(R.id.city_name_tv).setTextColor(Color.parseColor("#757575"))
            helper.getView<ImageView>(R.id.img_flag).visibility = View.GONE
        }
    }
}
