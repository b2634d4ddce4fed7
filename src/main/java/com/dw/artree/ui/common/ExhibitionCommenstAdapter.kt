/*
 * Binds each Comment into a list row: avatar, nickname, collapsible body text, date, like count
 * and icon, an optional picture grid, and child click ids that the host handles through the base
 * adapter's child-click callback. Each row's text view reports expand and shrink back to this
 * adapter, which stores the state per adapter position in a SparseArray keyed by the view's tag
 * and reads it back on every rebind, so recycled rows show the right state. The text width is
 * measured after layout and kept in one field shared by all rows. A "see more" view appears only
 * on the row at layout position 3, and only when the total set through setTotal is above 3.
 */
package com.dw.artree.ui.common

import android.util.SparseArray
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView

import cn.carbs.android.expandabletextview.library.ExpandableTextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.cusview.MyGridView
import com.dw.artree.model.Comment
import com.dw.artree.ui.common.photoview.PhotoViewActivity
import com.dw.artree.ui.community.exhibitionreviews.ExhibitionReviewsAdapter

/**
 * The adapter itself is the expand listener for every row's text view, so onExpand and onShrink
 * receive callbacks from all rows.
 */
class ExhibitionCommenstAdapter ( private val comments: List<Comment> = emptyList()):
        BaseQuickAdapter<Comment,BaseViewHolder>( R.layout.item_global_exhibition_comment),
    ExpandableTextView.OnExpandListener{
    /**
     * Compared against 3 in convert to decide whether the "see more" view is shown; stays 0 until
     * setTotal is called.
     */
    var totalCount:Int = 0
    /**
     * Maps adapter position to expand state; positions that were never toggled read as null and
     * are treated as 0.
     */
    private val mPositionsAndStates = SparseArray<Int>()
    var selectedComment:Comment? = null
    var isShowMore:Boolean = false
    /**
     * Stays 0 until the first posted measurement runs, so the first rows bound are given width 0.
     */
    private var etvWidth = 0
    fun setShowtMore(isShowMore:Boolean){
        this.isShowMore = isShowMore
    }
    fun setTotal(total:Int){
        totalCount = total
    }
    override fun convert(holder: BaseViewHolder, comment: Comment) {
        GlideUtils.loadImage(mContext, comment.author.avatarId,holder.getView(R.id.avatar_civ))
        val etv = holder.getView<TextView>(R.id.nickname_tv)
        etv.text = comment.author.nickname
        holder.getView<ExpandableTextView>(R.id.des).post {
            etvWidth = holder.getView<ExpandableTextView>(R.id.des).width
        }
        holder.getView<ExpandableTextView>(R.id.des).setExpandListener(this)
        // The position tag lets onExpand and onShrink know which map entry to update.
        holder.getView<ExpandableTextView>(R.id.des).tag = holder.position
        val etvState = mPositionsAndStates.get(holder.position)
        holder.getView<ExpandableTextView>(R.id.des).updateForRecyclerView(comment.content, etvWidth, etvState?:0)
        val etTim = holder.getView<TextView>(R.id.moment_tv)
        etTim.text =comment.momentCreatedDate
        // A zero count shows a text label instead of the number.
        if(comment.likeCount==0) holder.getView<TextView>(R.id.like_comment_tv).text = "点赞"
        else holder.getView<TextView>(R.id.like_comment_tv).text = comment.likeCount.toString()
        if(comment.isLike)  holder.getView<ImageView>(R.id.like_comment_iv).setImageResource(R.mipmap.ic_item_like_s)
        else holder.getView<ImageView>(R.id.like_comment_iv).setImageResource(R.mipmap.ic_item_like)
        val gridView = holder.getView<MyGridView>(R.id.item_grid_img)
        if(comment.pics.isNotEmpty()) {
            gridView.visibility = View.VISIBLE
            // Screen width minus a 16dp margin on each side, e.g. 1080px at density 3 gives 1080 −
            // 96 = 984px.
            var width = ScreenUtils.getScreenWidth()
            width -= ConvertUtils.dp2px(16f)*2
            val list = comment.pics
            val adapter = ExhibitionReviewsAdapter.PictureAdapter(list, mContext)
            //注意需要给GridView设置宽度
            gridView.layoutParams.width = width
            gridView.adapter = adapter
            // Opens the photo viewer at the tapped index with every picture's path and size; the
            // !! throws if any path or size is null.
            gridView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id -> if (comment.pics.isNotEmpty())  PhotoViewActivity.start(gridView.context,position,comment.pics.map { it.filePath!! },comment.pics.map { it.fileSize!! })}
            adapter.notifyDataSetChanged()
        }else{
            gridView.visibility = View.GONE
        }
        // Registered on every bind; taps on these ids reach the adapter's item child click
        // listener.
        holder.addOnClickListener(R.id.container)
        holder.addOnClickListener(R.id.avatar_civ)
        holder.addOnClickListener(R.id.like_comment_tv)
        holder.addOnClickListener(R.id.like_comment_iv)
        holder.addOnClickListener(R.id.see_more)
        holder.addOnClickListener(R.id.reply_comment_tv)
        holder.addOnClickListener(R.id.des)
        // Layout position counts header views too; with totalCount 10 the row at position 3 shows
        // "see more", with totalCount 3 no row does.
        if(holder.layoutPosition == 3&&totalCount>3) {  //判断当前item position  如果是最后条数据显示查看更多
            holder.getView<View>(R.id.see_more).visibility = View.VISIBLE

        } else {
            holder.getView<View>(R.id.see_more).visibility = View.GONE
        }
        // Users cannot reply to their own comments, so the reply button is hidden for them.
        if (Prefs.userId == comment.author.id) {//判断评论是否是当前登录用户写的
            holder.getView<TextView>(R.id.reply_comment_tv).visibility = View.GONE
        } else {
            holder.getView<TextView>(R.id.reply_comment_tv).visibility = View.VISIBLE
        }
    }
    /**
     * Saves the new state under the tagged position; a view whose tag is not an Int is ignored.
     */
    override fun onExpand(view: ExpandableTextView) {
        if(view.tag is Int){
            mPositionsAndStates.put(view.tag as Int, view.expandState)
        }
    }

    override fun onShrink(view: ExpandableTextView) {
        if(view.tag is Int){
            mPositionsAndStates.put(view.tag as Int, view.expandState)
        }
    }
}
