/*
 * Binds each evaluation to a list row showing the reviewer's avatar, nickname and text. It also
 * registers the avatar area and the text so that taps on them reach the adapter's item-child click
 * listener instead of the row click.
 */
package com.dw.artree.ui.mall.commoditydetails

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.Evaluation
import de.hdodenhof.circleimageview.CircleImageView

class CommodityEvaluateAdapter(data: List<Evaluation>) :
        BaseQuickAdapter<Evaluation, BaseViewHolder>(R.layout.item_commodity_evaluate_layout, data) {

    /**
     * 选中的评价
     */
    var selectedEvaluation: Evaluation? = null

    override fun convert(helper: BaseViewHolder, item: Evaluation) {
        helper.addOnClickListener(R.id.avatar_layout)
        helper.addOnClickListener(R.id.tv_content)

        val avatar = helper.getView<CircleImageView>(R.id.comment_avatar_iv)
        val name = helper.getView<TextView>(R.id.tv_name)
        val content = helper.getView<TextView>(R.id.tv_content)

        // The avatar goes through GlideUtils using the user's avatarId. The name and content are
        // set directly as text.
        GlideUtils.loadImage(mContext, item.user.avatarId, avatar)
        name.text = item.user.nickname
        content.text = item.content
    }
}
