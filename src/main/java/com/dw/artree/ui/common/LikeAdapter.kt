/*
 * Shows each liked-user avatar URL as a circular image in one row of a list.
 */
package com.dw.artree.ui.common

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils

import de.hdodenhof.circleimageview.CircleImageView

/**
 * 类描述：点赞头像的适配器
 */
class LikeAdapter (private val urls: List<String> = emptyList() ,  val count:Int = 0 )
    :BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_global_avatar){

    override fun convert(holder: BaseViewHolder, url: String) {
        val head = holder.getView<CircleImageView>(R.id.avatar_civ)
        // Loads the URL only when the layout has an avatar view.
        head?.let { GlideUtils.loadUrlImage(mContext,url,it) }

    }
}
