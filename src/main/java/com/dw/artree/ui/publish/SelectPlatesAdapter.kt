/*
 * Binds each plate entry to a row of the plate selection list, loading its picture through
 * GlideUtils and filling in its name and tip text.
 */
package com.dw.artree.ui.publish

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.HomePlates

class SelectPlatesAdapter(data: List<HomePlates> = emptyList()): BaseQuickAdapter<HomePlates, BaseViewHolder>(R.layout.item_selete_plates,data) {
    override fun convert(helper: BaseViewHolder?, item: HomePlates?) {
        helper?.let {
            // Taps on ll_plate reach the adapter's item child click listener, so the screen that
            // owns this adapter decides what a tap does.
            it.addOnClickListener(R.id.ll_plate)
            val imagePlate = it.getView<ImageView>(R.id.image_plate)
            val tvName = it.getView<TextView>(R.id.tv_name)
            val tvDes = it.getView<TextView>(R.id.tv_des)
            GlideUtils.loadImage(mContext,item?.picId,imagePlate)
            tvName.text = item?.name
            tvDes.text = item?.tipText
        }

    }

}
