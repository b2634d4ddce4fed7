/*
 * Binds collected article entries to rows of item_community_article, showing each target's author
 * nickname, avatar, title and cover image. The cover, avatar and container views are registered as
 * child click targets, so taps on them go to the hosting screen's child-click handler. A total
 * passed in through setTotalNum appears as a header on the first row only.
 */
package com.dw.artree.ui.personal.collections.articles

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.TopicTarget
import android.widget.ImageView

class MyCollectArticlesAdapter(articles: List<TopicTarget> = emptyList()) :
        BaseQuickAdapter<TopicTarget, BaseViewHolder>(R.layout.item_community_article, articles) {

    var total = 0

    var selectedItem: TopicTarget? = null

    fun setTotalNum(num: Int) {
        total = num
    }

    override fun convert(holder: BaseViewHolder, article: TopicTarget) {
        holder.addOnClickListener(R.id.main_pic_iv)
                .addOnClickListener(R.id.avatar_civ)
                .addOnClickListener(R.id.container)

        // Only row 0 shows the count, and only when total is positive. The else branch hides it
        // again because a recycled holder would otherwise keep a header it showed for an earlier
        // position.
        if (holder.layoutPosition == 0 && total > 0) {
            holder.getView<TextView>(R.id.total_tv).text = "共收藏${total}篇文章"
            holder.getView<TextView>(R.id.total_tv).visibility = View.VISIBLE
        } else {
            holder.getView<TextView>(R.id.total_tv).visibility = View.GONE
        }

        holder.getView<TextView>(R.id.nickname_tv).text = article.target.author!!.nickname
        holder.getView<TextView>(R.id.title_tv).text = article.target.title
        val authorImageView = holder.getView<ImageView>(R.id.avatar_civ)
        GlideUtils.loadImage(mContext, article.target.author!!.avatarId, authorImageView)
        val coverImageView = holder.getView<ImageView>(R.id.main_pic_iv)
        GlideUtils.loadImage(mContext, article.target.coverId, coverImageView)
    }
}
