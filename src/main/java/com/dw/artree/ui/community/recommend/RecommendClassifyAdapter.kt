/*
 * Binds home plate categories into a clickable grid of icons and names. The "全部" entry uses a
 * bundled icon, and every other plate loads its image from picId.
 */
package com.dw.artree.ui.community.recommend

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.HomePlates

class RecommendClassifyAdapter(item: List<HomePlates> = emptyList()) : BaseQuickAdapter<HomePlates,BaseViewHolder>(R.layout.item_recommend_classify,item){
    override fun convert(helper: BaseViewHolder, item: HomePlates) {
        helper.addOnClickListener(R.id.container)
        val imageView = helper.getView<ImageView>(R.id.pic)
        val textView = helper.getView<TextView>(R.id.title)
        // The match is an exact string compare on the name, so any other spelling loads picId.
        if(item.name == "全部"){
            imageView.setImageResource(R.mipmap.icon_all)
        }else {
            GlideUtils.loadImage(mContext, item.picId, imageView)
        }
        textView.text = item.name
    }

}
