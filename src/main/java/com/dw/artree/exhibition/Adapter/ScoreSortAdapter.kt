/*
 * Shows a list of sort option strings and marks one row as selected with bold text and a flag
 * icon. The caller changes selectedIndex and rebinds the rows to move the mark.
 */
package com.dw.artree.exhibition.Adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R

/**
 * 更多排序
 */
class ScoreSortAdapter(citys: List<String> = emptyList()) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.choice_city_item_layout, citys) {

    /**
     * This is compared with each row's adapter position. The default 0 marks the first row, and an
     * index outside the list marks no row.
     */
    var selectedIndex = 0

    override fun convert(helper: BaseViewHolder, item: String?) {
        // The tag keeps the row position on the clicked view, so the click handler can read which
        // option was tapped.
        helper.getView<View>(R.id.item_click).tag = helper.layoutPosition
        helper.addOnClickListener(R.id.item_click)

        helper.getView<TextView>(R.id.city_name_tv).text = item
        if (selectedIndex == helper.adapterPosition) {
            helper.getView<TextView>(R.id.city_name_tv).paint.setFakeBoldText(true)
            helper.getView<ImageView>(R.id.img_flag).visibility = View.VISIBLE
        } else {
            helper.getView<TextView>(R.id.city_name_tv).paint.setFakeBoldText(false)
            helper.getView<ImageView>(R.id.img_flag).visibility = View.GONE
        }
    }
}
