package com.dw.artree.ui.community.recommend

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.cusview.CustomRoundAngleImageView
import com.dw.artree.model.CarouseItem

class RecommendBannerAdapter(item: List<CarouseItem> = emptyList()) : BaseQuickAdapter<CarouseItem, BaseViewHolder>(R.layout.item_recommend_banner, item){
    override fun convert(helper: BaseViewHolder, item: CarouseItem) {
        // Clicks on item_layout are reported through the adapter's child-click listener.
        helper.addOnClickListener(R.id.item_layout)
        val imageView = helper.getView<CustomRoundAngleImageView>(R.id.pic)
        val textView = helper.getView<TextView>(R.id.title)
        // Title is always hidden, yet its text is still set below.
        textView.visibility = View.GONE
        // picId is passed straight to GlideUtils as the image source.
        val url = item.picId
        GlideUtils.loadImage(mContext,url,imageView)
        textView.text = item.title
    }

}
