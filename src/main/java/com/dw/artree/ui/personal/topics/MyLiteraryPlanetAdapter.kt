package com.dw.artree.ui.personal.topics

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.LiteraryPlane

/**
 * 个人-艺术时刻-我的小文星球
 */
class MyLiteraryPlanetAdapter(data: List<LiteraryPlane> = emptyList())
    : BaseQuickAdapter<LiteraryPlane, BaseViewHolder>(R.layout.item_my_literary_planet, data) {
    /**
     * Binds one planet row; the container click is routed as a child click so the host's
     * item-child listener handles it.
     */
    override fun convert(helper: BaseViewHolder, item: LiteraryPlane) {
        helper.addOnClickListener(R.id.container)
        val logoIv = helper.getView<ImageView>(R.id.iv_plate)
        val tagNameTv = helper.getView<TextView>(R.id.tag_tv)
        val numberTv = helper.getView<TextView>(R.id.number_tv)
        // When plate is null the logo and name are cleared, so a recycled row does not keep the
        // previous item's image and name.
        item.plate?.let {
            val logoId = it.logoId
            GlideUtils.loadImage(mContext, logoId, logoIv)
            tagNameTv.text = it.name
        } ?: run {
            logoIv.setImageDrawable(null)
            tagNameTv.text = ""
        }
        // The count is always shown, even without a plate.
        numberTv.text = item.count.toString()
    }
}
