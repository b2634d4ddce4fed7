/*
 * Binds two kinds of rows: view type 1 shows a Comment with author, text, time and like state, and
 * view type 2 shows a User who liked something, with their like date. The base multi-item adapter
 * takes each row's type from the item's MultiItemEntity type, and convert casts the item to
 * Comment or User to match. An item whose reported type does not match its class fails the cast.
 * Taps on the registered child views go to the host through the child click callback.
 */
package com.dw.artree.ui.common

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.model.Comment
import com.dw.artree.model.User

class NewCommenstAdapter (data:List<MultiItemEntity> = emptyList()):
        BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder>(data){
    var selectedComment:Comment? = null

    init {
        // Items must report type 1 or 2; convert binds nothing for other types.
        addItemType(1,R.layout.item_commenst_page)
        addItemType(2,R.layout.item_fabulous_page)
    }
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when(helper.itemViewType){
            1->{//评论item
                helper.addOnClickListener(R.id.avatar_civ)
                helper.addOnClickListener(R.id.tv_name)
                helper.addOnClickListener(R.id.tv_content)
                helper.addOnClickListener(R.id.img_grzt)
                helper.addOnClickListener(R.id.img_reply)
                helper.addOnClickListener(R.id.container)
                // Throws ClassCastException if a type-1 item is not a Comment.
                val comment = item as Comment
                val img_head_pic = helper.getView<ImageView>(R.id.avatar_civ)
                val tv_name = helper.getView<TextView>(R.id.tv_name)
                val tv_content = helper.getView<TextView>(R.id.tv_content)
                val tv_time = helper.getView<TextView>(R.id.tv_time)
                val tv_num = helper.getView<TextView>(R.id.tv_awesome)
                val img_favorite = helper.getView<ImageView>(R.id.img_grzt)
                val img_reply = helper.getView<ImageView>(R.id.img_reply)
                if (img_head_pic != null) {
                    GlideUtils.loadImage(mContext,comment.author.avatarId,img_head_pic)
                }
                tv_name.text = comment.author.nickname
                // The reply button is hidden on comments the logged-in user wrote.
                if (comment.author.id == Prefs.userId)
                    img_reply.visibility = View.GONE
                else
                    img_reply.visibility = View.VISIBLE
                // A filled heart shows when the current user has liked the comment.
                if(comment!!.isLike){
                    img_favorite.setImageResource(R.mipmap.ic_item_like_s)
                }else{
                    img_favorite.setImageResource(R.mipmap.ic_item_like)
                }
                if(comment.father!=null){
                    // Replies get a prefix and the parent author's name after "@", in small blue
                    // font, rendered as HTML; e.g. parent "A" and content "hi" give the prefix,
                    // then "@A", then ":hi".
                    val reply = "回复<font color='#0D94BE'><small>@"+comment.father.author.nickname +"</small></font>:"+comment.content
                    tv_content.text =Html.fromHtml(reply)
                }else{
                    tv_content.text = comment.content
                }
                tv_time.text=comment.momentCreatedDate
                // The count gets a text suffix, e.g. 5 gives "5次赞".
                tv_num.text =comment.likeCount.toString()+"次赞"
                if (comment.isLike){
                    img_favorite.setImageResource(R.mipmap.ic_item_like_s)
                }else{
                    img_favorite.setImageResource(R.mipmap.ic_item_like)
                }

            }
            2->{//个人主页赞了item
                // Throws ClassCastException if a type-2 item is not a User.
                val user = item as User
                helper.addOnClickListener(R.id.fabulous_container)
                val img_head_pic = helper.getView<ImageView>(R.id.avatar_civ)
                val tv_name = helper.getView<TextView>(R.id.tv_name)
                val tv_time = helper.getView<TextView>(R.id.tv_time)
                if (img_head_pic != null) {
                    GlideUtils.loadImage(mContext,user.avatarId,img_head_pic)
                }
                tv_name.text = user.nickname
                // The time field shows when the user gave the like.
                tv_time.text=user.likeDate

            }
        }
    }

}
