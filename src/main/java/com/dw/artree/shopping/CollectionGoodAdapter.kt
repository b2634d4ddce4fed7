/*
 * Binds each collected goods record to a row of item_collection_good_layout, showing the goods
 * image, name and price.
 */
package com.dw.artree.shopping

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.cusview.CustomRoundAngleImageView
import com.dw.artree.model.CollectionGoodModel

class CollectionGoodAdapter(nameLabels: List<CollectionGoodModel> = emptyList()) :
        BaseQuickAdapter<CollectionGoodModel, BaseViewHolder>(
                R.layout.item_collection_good_layout,
                nameLabels
        ) {

    override fun convert(helper: BaseViewHolder?, item: CollectionGoodModel?) {
        helper?.let { holder ->
            holder.addOnClickListener(R.id.root)
            // The record is stored in the row's tag so the activity's child-click listener,
            // registered on this same root view, can read it back and open the goods details.
            holder.getView<View>(R.id.root).tag = item
            // A null item leaves the tag null and the row's views unbound.
            item?.let {
                val calend = it.goods
                holder.getView<CustomRoundAngleImageView>(R.id.iv_img)?.let { GlideUtils.loadImage(mContext, calend.picId, it) }
                holder.getView<TextView>(R.id.tv_title).text = calend.name
                holder.getView<TextView>(R.id.tv_price).text = calend.price
            }
        }
    }
}
