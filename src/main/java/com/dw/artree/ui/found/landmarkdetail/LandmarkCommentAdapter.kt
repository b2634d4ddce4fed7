/*
 * Binds each Comment to a row of item_landmark_comment_data: author avatar, name, date, text, like
 * and comment counts, and an optional three-column picture grid. Child clicks are only registered
 * here, and whoever owns the adapter receives them through BaseQuickAdapter's item-child click
 * listener. Call setTotal before rows bind, because totalCount decides whether the fourth row
 * shows the "all comments" entry. Tapping a picture opens PhotoViewActivity at that picture, with
 * every path and size from the same comment.
 */
package com.dw.artree.ui.found.landmarkdetail

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.Comment
import com.dw.artree.ui.common.photoview.PhotoViewActivity
import com.dw.artree.ui.found.buyticketdetail.EvaluationPicAdapter

import de.hdodenhof.circleimageview.CircleImageView

class LandmarkCommentAdapter(data: List<Comment> = emptyList())
    : BaseQuickAdapter<Comment, BaseViewHolder>(R.layout.item_landmark_comment_data, data) {
    var selectedComment: Comment? = null
    /**
     * Total number of comments, which can be larger than the rows held in data; convert compares
     * it against 3.
     */
    var totalCount = 0

    fun setTotal(total: Int) {
        this.totalCount = total
    }

    /**
     * Runs on every bind, including recycled rows, so each visibility and icon is set in both
     * branches to clear state left by an earlier comment.
     */
    override fun convert(helper: BaseViewHolder, item: Comment) {
        helper.addOnClickListener(R.id.tv_comment_details) // 查看评论详情
        helper.addOnClickListener(R.id.img_comment_author_head_icon) // 查看评论作者的个人信息
        helper.addOnClickListener(R.id.tv_comment_author_name)
        helper.addOnClickListener(R.id.cons_layout) // 点赞
        helper.addOnClickListener(R.id.img_comment_comment) // 查看评论
        helper.addOnClickListener(R.id.container) // 点击回复评论
        helper.addOnClickListener(R.id.rl_all_comment) // 点击 全部评论
        helper.addOnClickListener(R.id.ll_report)

        val headerIV = helper.getView<CircleImageView>(R.id.img_comment_author_head_icon)
        val authorNameTV = helper.getView<TextView>(R.id.tv_comment_author_name)
        val dateTV = helper.getView<TextView>(R.id.tv_comment_date)
        val contentTV = helper.getView<TextView>(R.id.tv_comment_details)
        val likeIconIV = helper.getView<ImageView>(R.id.img_comment_praise)
        val likeNumTV = helper.getView<TextView>(R.id.tv_comment_praise)
        val commentNumTV = helper.getView<TextView>(R.id.tv_comment_comment)
        val picRV = helper.getView<RecyclerView>(R.id.rv_comment)
        val allCommentRL = helper.getView<RelativeLayout>(R.id.rl_all_comment)
        val llReport = helper.getView<LinearLayout>(R.id.ll_report)

        // The avatar is loaded through GlideUtils from the author's avatarId rather than from a
        // URL field.
        GlideUtils.loadImage(mContext, item.author.avatarId, headerIV)
        authorNameTV.text = item.author.nickname
        dateTV.text = item.momentCreatedDate
        contentTV.text = item.content
        likeNumTV.text = item.likeCount.toString()
        commentNumTV.text = item.commentCount.toString()
        if (item.pics.isNotEmpty()) {
            picRV.visibility = View.VISIBLE
            // A new GridLayoutManager and EvaluationPicAdapter are built on each bind, replacing
            // whatever a recycled row held.
            picRV.layoutManager = GridLayoutManager(mContext, 3)
            val picAdapter = EvaluationPicAdapter(item.pics.toMutableList())
            picAdapter.setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    // Every picture needs a non-null filePath and fileSize for the !! unwraps;
                    // both lists keep the order of item.pics, so position indexes them directly.
                    R.id.item_pic -> PhotoViewActivity.start(
                            picRV.context,
                            position, item.pics.map { it.filePath!! }.toList(),
                            item.pics.map { it.fileSize!! }.toList()
                    )
                }
            }
            picRV.adapter = picAdapter
        } else {
            // With no pictures the grid is hidden entirely, so it takes no space in the row.
            picRV.visibility = View.GONE
        }

        // the "all comments" entry is only shown on the fourth row when more comments exist
        if (helper.layoutPosition == 3 && totalCount > 3) {
            // For example, with totalCount 10 the row at layoutPosition 3 shows the entry, while
            // with totalCount 3 no row does.
            allCommentRL.visibility = View.VISIBLE
        } else {
            allCommentRL.visibility = View.GONE
        }

        // The _s drawable marks a comment the viewer has liked; the other branch restores the
        // plain icon on reused rows.
        if (item.isLike) {
            likeIconIV.setImageResource(R.drawable.exhibition_like_icon_s)
        } else {
            likeIconIV.setImageResource(R.drawable.exhibition_like_icon)
        }
    }
}
