/*
 * Binds Comment rows. The like icon and the avatar are registered as clickable children, so the
 * host's item-child click listener receives them. The like icon is picked by isClosed first, then
 * by the comment's own isLike.
 */
package com.dw.artree.ui.community.picktalk

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.Comment

class PictalkCommenstAdapter(private val comments: List<Comment> = emptyList()) : BaseQuickAdapter<Comment, BaseViewHolder>(R.layout.item_picktalk_comment) {

    var isClosed = false
    var selectedComment: Comment? = null

    /**
     * This changes the flag only. Rows already bound keep their icon until they are bound again.
     */
    fun isClosed(closed:Boolean){
        isClosed = closed
    }

    override fun convert(holder: BaseViewHolder, comment: Comment) {
        holder.addOnClickListener(R.id.like_comment_img)
        holder.addOnClickListener(R.id.avatar_ll)
        GlideUtils.loadImage(mContext,comment.author.avatarId,holder.getView(R.id.avatar_civ))
        holder.getView<TextView>(R.id.nickname_tv).text = comment.author.nickname
        holder.getView<TextView>(R.id.content_tv).text = comment.content
        // When closed, every row shows one icon whatever its like state. Otherwise the icon shows
        // whether this comment is liked.
        if(isClosed){
            holder.getView<ImageView>(R.id.like_comment_img).setImageResource(R.mipmap.not_top)
        }else{
            if(comment.isLike){
                holder.getView<ImageView>(R.id.like_comment_img).setImageResource(R.mipmap.top)
            }else{
                holder.getView<ImageView>(R.id.like_comment_img).setImageResource(R.mipmap.no_top)
            }
        }
        // The like count is shown even when closed.
        holder.getView<TextView>(R.id.like_comment_tv).text = comment.likeCount.toString()
    }
}
