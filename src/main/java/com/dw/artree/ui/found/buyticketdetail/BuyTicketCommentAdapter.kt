/*
 * Binds one evaluation row: author avatar, nickname, time, text, like and comment counts, a
 * three-column picture grid and the like icon. Child clicks on the content, avatar, like, comment
 * and report views are registered here and handled by whoever sets the listener. That listener
 * passes the tapped item through selectedEvaluation. Picture taps open a photo viewer with every
 * file path and size of that evaluation.
 */
package com.dw.artree.ui.found.buyticketdetail

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.Evaluation
import com.dw.artree.ui.common.photoview.PhotoViewActivity
import de.hdodenhof.circleimageview.CircleImageView

/**
 * 买票详情点评Adapteor
 */
class BuyTicketCommentAdapter(data: List<Evaluation>) : BaseQuickAdapter<Evaluation, BaseViewHolder>(R.layout.item_buyticket_comment_data, data) {

    /**
     * The owner's click listener sets this just before acting on it; it stays null until the first
     * child click.
     */
    var selectedEvaluation: Evaluation? = null


    override fun convert(helper: BaseViewHolder, item: Evaluation) {
        helper.addOnClickListener(R.id.tv_content)
        helper.addOnClickListener(R.id.iv_avatar)
        helper.addOnClickListener(R.id.ll_like)
        helper.addOnClickListener(R.id.ll_comment)
        helper.addOnClickListener(R.id.ll_report)
        val avatarIV: CircleImageView = helper.getView(R.id.iv_avatar)
        val nickName: TextView = helper.getView(R.id.tv_nickname)
        val momentTime: TextView = helper.getView(R.id.tv_moment_createdTime)
        val content: TextView = helper.getView(R.id.tv_content)
        val likeStatus: ImageView = helper.getView(R.id.iv_like_status)
        val likeCount: TextView = helper.getView(R.id.tv_like_count)
        val commentCount: TextView = helper.getView(R.id.tv_comment_count)
        val pic: RecyclerView = helper.getView(R.id.rv_pic)
        val reportLayout: LinearLayout = helper.getView(R.id.ll_report)
        GlideUtils.loadImage(mContext, item.author.avatarId, avatarIV)
        nickName.text = item.author.nickname
        momentTime.text = item.momentCreatedDate
        content.text = item.content
        likeCount.text = item.likeCount.toString()
        commentCount.text = item.commentCount.toString()
        // The grid is rebuilt on every bind, and an evaluation without pictures hides it, so a
        // recycled row never shows an earlier row's pictures.
        if (item.pics.isNotEmpty()) {
            pic.visibility = View.VISIBLE
            val gridLayoutManager = GridLayoutManager(this.mContext, 3)
            pic.layoutManager = gridLayoutManager
            val picsAdapter = EvaluationPicAdapter(item.pics.toMutableList())
            picsAdapter.setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    // Passes the tapped index with parallel lists of paths and sizes; the !! calls
                    // throw if any picture lacks a path or a size.
                    R.id.item_pic -> PhotoViewActivity.start(
                        pic.context,
                        position,
                        item.pics.map { it.filePath!! }.toList(),
                        item.pics.map { it.fileSize!! }.toList()
                    )
                }
            }
            pic.adapter = picsAdapter
        } else {
            pic.visibility = View.GONE
        }
        // Both branches set the icon, so a recycled view never keeps the previous row's like
        // state.
        if (item.isLike) {
            likeStatus.setImageResource(R.drawable.exhibition_like_icon_s)
        } else {
            likeStatus.setImageResource(R.drawable.exhibition_like_icon)
        }
    }

}
