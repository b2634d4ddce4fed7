/*
 * Lists refund types as rows of labels with a check icon. Only the row whose adapter position
 * equals selectedPosition shows the checked icon. Taps on rb_item are forwarded to the adapter's
 * item-child click listener, where the caller is expected to call setSelectedIndex.
 */
package com.dw.artree.orders

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.model.NameLabel

class RefundTypeAdapter(val nameLabels: List<NameLabel> = emptyList()) : BaseQuickAdapter<NameLabel, BaseViewHolder>(R.layout.item_refund_type_layout, nameLabels) {


    override fun convert(helper: BaseViewHolder?, item: NameLabel?) {
        if (helper != null && item != null) {
            helper.addOnClickListener(R.id.rb_item)
            helper.getView<TextView>(R.id.tv_refund_type).text = item.label
            // Compared against adapterPosition, so any header rows count toward the index.
            if (selectedPosition == helper.adapterPosition) {
                helper.getView<ImageView>(R.id.img_check1).setImageResource(R.mipmap.icon_checked)
            } else {
                helper.getView<ImageView>(R.id.img_check1).setImageResource(R.mipmap.icon_unchecked)
            }
        }
    }

    //用来标记当前选中位置
    var selectedPosition = -1

    //修改选中位置并刷新列表
    fun setSelectedIndex(i: Int) {
        selectedPosition = i;
        // Redraws every row, which clears the icon on the previously selected row as well as
        // setting it on the new one.
        notifyDataSetChanged();
    }

}
