/*
 * Binds one recommended-content card per Dynamice, choosing the text and cover image fields by its
 * dtype. Taps on the card container and on the "more" label are registered as child clicks for the
 * adapter's listener. Only the item at layout position 4 shows "more".
 */
package com.dw.artree.ui.community.follow.recommendfollow

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.cusview.CustomRoundAngleImageView
import com.dw.artree.model.Dynamice

class FollowContentAdapter(
        item: List<Dynamice> = listOf()) : BaseQuickAdapter<Dynamice, BaseViewHolder>(R.layout.item_recommend_follow_content, item) {

    override fun convert(helper: BaseViewHolder, item: Dynamice) {
        // Registering both views lets the child-click handler tell a card tap from a "more" tap by
        // view id.
        helper.addOnClickListener(R.id.container)
        helper.addOnClickListener(R.id.tv_more)
        val tvContent = helper.getView<TextView>(R.id.tv_content)
        val imgCover = helper.getView<CustomRoundAngleImageView>(R.id.img_cover)
        val tvMore = helper.getView<TextView>(R.id.tv_more)

        // Each type keeps its text and cover in different fields. Any dtype not listed sets
        // neither.
        when (item.dtype) {

            "article" -> {

                tvContent.text = item.title

                GlideUtils.loadImage(mContext,item.coverId,imgCover)
            }
            "artwork" -> {
                tvContent.text = item.name

                GlideUtils.loadImage(mContext,item.mainPicId,imgCover)
            }
            "topic" -> {

                tvContent.text = item.content

                GlideUtils.loadImage(mContext,item.mainPicId,imgCover)

            }
            "evaluation" -> {

                tvContent.text = item.content

                // Evaluations use the id of their first picture as the cover.
                GlideUtils.loadImage(mContext,item.pics.first().id,imgCover)

            }
        }


        // 位置4的条目显示“更多”

        if (helper.layoutPosition == 4) {

            // Visibility is set in both branches because view holders are reused, so a recycled
            // row could otherwise keep a stale "more".
            tvMore.visibility = View.VISIBLE
        } else {
            tvMore.visibility = View.GONE
        }


    }
}
