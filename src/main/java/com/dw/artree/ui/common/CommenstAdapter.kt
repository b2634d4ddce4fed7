/*
 * Binds each Comment into the item_global_comment row: author, text, time, like state, reply count
 * and an optional quoted parent comment. Because rows are recycled, every branch sets visibility
 * both ways rather than only when showing. Taps on child views are registered here and are handled
 * by whoever listens for child clicks on this adapter.
 */
package com.dw.artree.ui.common

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.Comment

class CommenstAdapter : BaseQuickAdapter<Comment, BaseViewHolder>(R.layout.item_global_comment) {

    var selectedComment: Comment? = null

    override fun convert(holder: BaseViewHolder, comment: Comment) {

        // 评论作者头像
        holder.getView<ImageView>(R.id.avatar_iv)?.let {
            GlideUtils.loadImage(mContext, comment.author.avatarId, it)
        }
        // 评论作者昵称
        holder.getView<TextView>(R.id.nickname_tv).text = comment.author.nickname // 评论人
        // 评论内容
        holder.getView<TextView>(R.id.content_tv).text = comment.content // 评论内容
        holder.getView<TextView>(R.id.moment_tv).text = comment.momentCreatedDate // 发布时间
        // With zero likes the label shows the prompt text; otherwise it shows the count, so 12
        // shows "12".
        holder.getView<TextView>(R.id.like_comment_tv).text = if (comment.likeCount == 0) "点赞" else comment.likeCount.toString()

        // 点赞按钮
        holder.getView<ImageView>(R.id.like_comment_iv).setImageResource(if (comment.isLike) R.mipmap.ic_item_like_s else R.mipmap.ic_item_like)

        //回复的评论
        val father = comment.father

        // A non-null father means this comment is a reply, so the quoted parent block is shown.
        if (father != null) {

            holder.getView<ViewGroup>(R.id.reply_ll).visibility = View.VISIBLE

            // 回复的评论的评论人昵称
            if (father.author != null) {
                // The parent author's nickname is shown with an "@" prefix, for example "@Ann".
                holder.getView<TextView>(R.id.reply_nickname_tv).text = "@" + father.author?.nickname
            } else {
                holder.getView<TextView>(R.id.reply_nickname_tv).text = ""
            }

            // 回复的评论的评论人内容
            if (father.isDel) {
                // A deleted parent shows a fixed notice instead of its content.
                holder.getView<TextView>(R.id.reply_content_tv).text = "该用户评论已被删除"
            } else {
                holder.getView<TextView>(R.id.reply_content_tv).text = father.content.toString()
            }
        } else {

            // The quote block must be hidden explicitly, or a recycled row could still show
            // another comment's parent.
            holder.getView<ViewGroup>(R.id.reply_ll).visibility = View.GONE
        }

        // A positive reply count replaces the "回复" prompt with the number, for example 3 shows
        // "3".
        if (comment.commentCount > 0) {
            holder.getView<TextView>(R.id.reply_comment_tv).text = comment.commentCount.toString()
        } else {
            holder.getView<TextView>(R.id.reply_comment_tv).text = "回复"
        }

        // These ids are reported through the adapter's child-click listener; ids left out here get
        // no callback from it.
        holder.addOnClickListener(R.id.container)
        holder.addOnClickListener(R.id.avatar_iv)
        holder.addOnClickListener(R.id.reply_comment_tv)
        holder.addOnClickListener(R.id.reply_comment_iv)
        holder.addOnClickListener(R.id.like_comment_tv)
        holder.addOnClickListener(R.id.like_comment_iv)
        holder.addOnClickListener(R.id.content_tv)

        // Comments by the logged-in user hide the reply label and its dot, and other rows show
        // them again.
        if (comment.author.id == Prefs.userId) {
            holder.getView<TextView>(R.id.reply_comment_tv).visibility = View.GONE
            holder.getView<View>(R.id.v_dot).visibility = View.GONE
        } else {
            holder.getView<TextView>(R.id.reply_comment_tv).visibility = View.VISIBLE
            holder.getView<View>(R.id.v_dot).visibility = View.VISIBLE
        }

    }
}
