/*
 * Lists PinyinCityModel names and highlights the one row whose adapter position equals
 * selectedIndex with bold text and a flag icon. Callers change selectedIndex and rebind rows for
 * the highlight to move.
 */
package com.dw.artree.exhibition.Adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.model.PinyinCityModel

class ChoiceCityAdapter(citys: List<PinyinCityModel> = emptyList()) : BaseQuickAdapter<PinyinCityModel, BaseViewHolder>(R.layout.choice_city_item_layout, citys) {

    /**
     * With -1 no row matches, since bound positions start at 0.
     */
    var selectedIndex = -1

    override fun convert(helper: BaseViewHolder, item: PinyinCityModel?) {
        // The tag stores the row position so the click handler can read which city was tapped.
        helper.getView<View>(R.id.item_click).tag = helper.layoutPosition
        helper.addOnClickListener(R.id.item_click)

        helper.getView<TextView>(R.id.city_name_tv).text = item?.name

        // Both branches reset bold and flag, because the TextView's paint and the icon keep their
        // state when the holder is reused.
        if (selectedIndex == helper.adapterPosition) {
            val paint = helper.getView<TextView>(R.id.city_name_tv).paint
            paint.isFakeBoldText = true
            helper.getView<ImageView>(R.id.img_flag).visibility = View.VISIBLE
        } else {
            val paint = helper.getView<TextView>(R.id.city_name_tv).paint
            paint.isFakeBoldText = false
            helper.getView<ImageView>(R.id.img_flag).visibility = View.GONE
        }

    }

}
