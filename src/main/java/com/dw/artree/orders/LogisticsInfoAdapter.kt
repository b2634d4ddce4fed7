/*
 * Binds each logistics record's context text and time into a list row. The row at adapter position
 * 0 gets its own circle drawable and text colour, so the first record stands out from every later
 * row.
 */
package com.dw.artree.orders

import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.model.LogisticsModel

class LogisticsInfoAdapter(val nameLabels: List<LogisticsModel> = emptyList())
    : BaseQuickAdapter<LogisticsModel, BaseViewHolder>(R.layout.item_logistics_info_layout, nameLabels) {

    override fun convert(helper: BaseViewHolder?, item: LogisticsModel?) {
        // Both arguments are nullable in this adapter's signature. A null skips binding entirely,
        // so the row keeps whatever it last showed.
        if (helper == null || item == null) return

        helper.getView<TextView>(R.id.tv_content).text = item.context
        helper.getView<TextView>(R.id.tv_date).text = item.time
        // Both branches set the circle and both colours. A recycled row that last sat at position
        // 0 therefore loses the first-row style when rebound elsewhere.
        if (helper.adapterPosition == 0) {
            helper.getView<View>(R.id.v_cir).setBackgroundResource(R.drawable.shape_green_solid_green_round_drawable)
            helper.getView<TextView>(R.id.tv_content).setTextColor(Color.parseColor("#00b221"))
            helper.getView<TextView>(R.id.tv_date).setTextColor(Color.parseColor("#00b221"))
        } else {
            helper.getView<View>(R.id.v_cir).setBackgroundResource(R.drawable.shape_gray_solid_gray_rund_drawable)
            helper.getView<TextView>(R.id.tv_content).setTextColor(Color.parseColor("#a3a3a3"))
            helper.getView<TextView>(R.id.tv_date).setTextColor(Color.parseColor("#a3a3a3"))
        }
    }

}
