/*
 * Binds city rows so that the row at selectedIndex is drawn as chosen, with bold dark text and a
 * visible flag icon. All other rows get normal grey text with the flag hidden. Clicks on each
 * row's item_click view go to the adapter's child-click listener, and the row position is stored
 * in that view's tag.
 */
package com.dw.artree.ui.found

import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.model.PinyinCityModel

class FilterCitiesAdapter(nameLabels: List<PinyinCityModel>
                          = emptyList()) : BaseQuickAdapter<PinyinCityModel, BaseViewHolder>(R.layout.choice_city_item_layout, nameLabels) {

    override fun convert(helper: BaseViewHolder, item: PinyinCityModel?) {
        helper.let {
            // The tag holds the bound position so a click handler can tell which row was hit.
            it.getView<View>(R.id.item_click).tag = it.layoutPosition
            it.addOnClickListener(R.id.item_click)
            // Returns false so the touch is not consumed and the click still fires.
            it.getView<android.view.View>(R.id.item_click).setOnTouchListener( object :View.OnTouchListener{ override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                return false
            } } )
            it.getView<TextView>(R.id.city_name_tv)
                    .text=item!!.name


            // Checked only while binding, so after selectedIndex changes the rows must be re-bound
            // to show it.
            if (selectedIndex==it.adapterPosition) {

                it.getView<TextView>(R.id.city_name_tv).paint.isFakeBoldText = true

                it.getView<ImageView>(R.id.img_flag).visibility = View.VISIBLE

                it.getView<TextView>(R.id.city_name_tv)
                        .setTextColor(Color.parseColor("#363636"))

            } else {

                it.getView<TextView>(R.id.city_name_tv).paint.isFakeBoldText = false

                it.getView<TextView>(R.id.city_name_tv)
                        .setTextColor(Color.parseColor("#757575"))

                it.getView<ImageView>(R.id.img_flag).visibility = View.GONE

            }
        }
    }

    /**
     * Defaults to 0, so the first row shows as selected before any choice is made.
     */
    var selectedIndex : Int = 0

}
