/*
 * Shows star-force change records. BaseQuickAdapter inflates item_star_force for each row and
 * calls convert with that row's RecordBean, which fills in the title, the creation date and the
 * signed change value.
 */
package com.dw.artree.ui.personal.member

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.model.RecordBean

class StarForceAdapter(data: List<RecordBean> = emptyList()) : BaseQuickAdapter<RecordBean, BaseViewHolder>(R.layout.item_star_force, data) {
    override fun convert(helper: BaseViewHolder?, item: RecordBean?) {
        // If helper or item is null, the row is left as it was.
        if (helper != null) {
            val tv_title = helper.getView<TextView>(R.id.tv_title)
            val tv_date = helper.getView<TextView>(R.id.tv_date)
            val tv_value = helper.getView<TextView>(R.id.tv_value)
            val v_line = helper.getView<View>(R.id.v_line)


            if (item != null) {
                tv_title.text = item.title
                tv_date.text = item.createdDate
                // Positive values get a "+" prefix and a highlight colour, while zero and negative
                // values print as they are: 3 gives "+3", -2 gives "-2", 0 gives "0".
                if (item.incrValue > 0) {
                    tv_value.setTextColor(Color.parseColor("#FE2F55"))
                    tv_value.text = "+${item.incrValue}"
                } else {
                    tv_value.setTextColor(Color.parseColor("#363636"))
                    tv_value.text = "${item.incrValue}"
                }
            }
        }
    }
}
