/*
 * Binds one comment row by loading the author's avatar and setting the nickname, the creation date
 * and the content text. The date string is shown exactly as received; CommodityAllCommentAdapter
 * instead trims it to its first ten characters.
 */
package com.dw.artree.ui.mall.commoditydetails

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.CommodityCommentList

import de.hdodenhof.circleimageview.CircleImageView

import android.widget.TextView

class CommodityCommentAdapter : BaseQuickAdapter<CommodityCommentList, BaseViewHolder>(R.layout.item_commodity_comment) {
    override fun convert(helper: BaseViewHolder, item: CommodityCommentList) {
        val headIV: CircleImageView = helper.getView(R.id.avatar_civ)
        val nameTV: TextView = helper.getView(R.id.tv_name)
        val timeTV: TextView = helper.getView(R.id.tv_date)
        val contentTV: TextView = helper.getView(R.id.tv_comment)
        GlideUtils.loadImage(mContext, item.user.avatarId, headIV)
        nameTV.text = item.user.nickname
        timeTV.text = item.createdDate
        contentTV.text = item.content
    }
}
