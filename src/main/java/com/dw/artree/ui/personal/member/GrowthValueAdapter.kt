/*
 * Binds each growth record to a row showing its title, creation date and increment, with the
 * increment always prefixed by a plus sign.
 */
package com.dw.artree.ui.personal.member

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.model.RecordBean

class GrowthValueAdapter(data: List<RecordBean> = emptyList()) : BaseQuickAdapter<RecordBean, BaseViewHolder>(R.layout.item_growth_value, data){
    override fun convert(helper: BaseViewHolder?, item: RecordBean?) {
        // Nothing is bound when the holder is null.
        helper?.let {
            val tvTitle = it.getView<TextView>(R.id.tvTitle)
            val tvDate = it.getView<TextView>(R.id.tvDate)
            val tvValue = it.getView<TextView>(R.id.tvValue)
            val vLine = it.getView<View>(R.id.v_line)
            item?.let {
                tvTitle.text = item.title
                tvDate.text = item.createdDate
                // The plus sign is added as text, so an incrValue of 5 shows as "+5".
                tvValue.text = "+${item.incrValue}"
            }
        }
    }
}
