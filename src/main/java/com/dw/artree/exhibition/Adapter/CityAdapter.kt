/*
 * Shows City names in choice_city_item_layout rows, marking the row at selectedIndex with bold
 * text and a visible flag. convert is the only reader of selectedIndex, so a new value shows only
 * after rows are rebound.
 */
package com.dw.artree.exhibition.Adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.model.City

class CityAdapter(citys: List<City> = emptyList())  : BaseQuickAdapter<City,BaseViewHolder>(R.layout.choice_city_item_layout,citys)  {
    /**
     * -1 marks no selection, since no bound row has that position.
     */
    var selectedIndex = -1
    override fun convert(helper: BaseViewHolder,item:City?) {
        // Tagging the clickable view with its position lets the click handler look up the tapped
        // City.
        helper.getView<View>(R.id.item_click).tag =helper.layoutPosition
        helper.addOnClickListener(R.id.item_click)
        helper.getView<TextView>(R.id.city_name_tv).text = item?.name
        // Bold and flag are set in both branches so a reused holder does not carry the previous
        // row's highlight.
        if (selectedIndex == helper.adapterPosition){
            var paint = helper.getView<TextView>(R.id.city_name_tv).paint
            paint.setFakeBoldText(true)
            helper.getView<ImageView>(R.id.img_flag).visibility = View.VISIBLE
        }else{
            var paint = helper.getView<TextView>(R.id.city_name_tv).paint
            paint.setFakeBoldText(false)
            helper.getView<ImageView>(R.id.img_flag).visibility = View.GONE
        }
    }

}
