/*
 * Binds one recommended user per row: the avatar, the nickname, a follow button and a horizontal
 * nested list of that user's posts. Taps on the profile, name and follow views are passed on as
 * child clicks to whatever listener the host screen sets on this adapter. Taps inside the nested
 * list are handled here instead. They open a detail screen chosen by the post's dtype, or the
 * author's personal page.
 */
package com.dw.artree.ui.community.follow.recommendfollow

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.Dynamice
import com.dw.artree.model.RecommendFollowMore
import com.dw.artree.ui.community.articledetail.ArticleDetailActivity
import com.dw.artree.ui.community.artworkreviewdetail.ArtworkReviewDetailActivity
import com.dw.artree.ui.community.exhibitionreviewdetail.ExhibitionReviewDetailActivity
import com.dw.artree.ui.community.topicdetail.TopicDetailActivity
import com.dw.artree.ui.personal.PersonalMainActivity
import de.hdodenhof.circleimageview.CircleImageView

class RecommendFollowAdapter(item: List<RecommendFollowMore> = emptyList()) :
        BaseQuickAdapter<RecommendFollowMore, BaseViewHolder>(R.layout.item_recommend_follow, item) {

    override fun convert(holder: BaseViewHolder, item: RecommendFollowMore) {
        // These views are only registered here, so the follow action itself runs in the host's
        // item-child click listener, not in this adapter.
        holder.addOnClickListener(R.id.profile)
        holder.addOnClickListener(R.id.name)
        holder.addOnClickListener(R.id.follow)
        val profile = holder.getView<CircleImageView>(R.id.profile)
        val name = holder.getView<TextView>(R.id.name)
        val follow = holder.getView<TextView>(R.id.follow)

        val contentList = holder.getView<RecyclerView>(R.id.rv_follow_content)


        GlideUtils.loadImage(mContext, item.user.avatarId, profile)
        name.text = item.user.nickname
        // Both branches set visibility because recycled holders keep the previous row's state. The
        // button is shown only for users not yet followed.
        if (item.user.isFollow) {
            follow.visibility = View.GONE
        } else {
            follow.visibility = View.VISIBLE
        }
        // A new layout manager and content adapter are created on every bind, so the nested list
        // always shows this item's dynamices.
        contentList.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        val contentAdapter = FollowContentAdapter(item.dynamices)
        contentAdapter.setOnItemChildClickListener { adapter, view, position ->
            val dynamic = adapter.data[position] as Dynamice
            when (view.id) {
                R.id.container -> {
                    // Any dtype other than these four opens nothing. The id is widened to Long for
                    // the detail screens.
                    when (dynamic.dtype) {
                        "topic" -> TopicDetailActivity.start(contentList.context, dynamic.id.toLong(), null)
                        "article" -> ArticleDetailActivity.start(contentList.context, dynamic.id.toLong())
                        "artwork" -> ArtworkReviewDetailActivity.start(contentList.context, dynamic.id.toLong())
                        "evaluation" -> ExhibitionReviewDetailActivity.start(contentList.context, dynamic.id.toLong())
                    }
                }
                // The more tile opens the personal page of the author of the post at that
                // position.
                R.id.tv_more -> PersonalMainActivity.start(contentList.context, dynamic.author.id)
            }
        }
        contentList.adapter = contentAdapter
    }
}
