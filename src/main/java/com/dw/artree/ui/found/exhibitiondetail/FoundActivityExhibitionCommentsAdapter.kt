/*
 * Binds each Comment to a list row showing the avatar, nickname, expandable body text, time, like
 * count, image grid and action buttons. Each row's expand or collapse state is kept per adapter
 * position: the ExpandableTextView callbacks this adapter registers write it, and convert reads it
 * back, so recycled rows restore their state. totalCount and isShowAllImagCount are set from
 * outside and decide whether the see-more link and the image counter appear. Taps on child views
 * are passed to the base adapter's child-click listener through addOnClickListener.
 */
package com.dw.artree.ui.found.exhibitiondetail

import android.util.SparseArray
import android.view.View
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

class FoundActivityExhibitionCommentsAdapter(private val comments: List<Comment> = listOf())
    : BaseQuickAdapter<Comment, BaseViewHolder>(R.layout.item_global_exhibition_comment),
        ExpandableTextView.OnExpandListener {

    /**
     * Maps adapter position to expand state; onExpand and onShrink fill it, and convert reads it.
     */
    private val mPositionsAndStates = SparseArray<Int>()
    /**
     * One width for all rows, taken from whichever row laid out most recently; a bind that runs
     * before any post callback has fired passes 0.
     */
    private var etvWidth: Int = 0
    var selectedComment: Comment? = null
    var totalCount: Int = 0
    var isShowAllImagCount: Boolean = false


    fun setTotal(total: Int) {
        totalCount = total
    }

    fun setIsShowAllImagCount(isShowAll: Boolean) {
        isShowAllImagCount = isShowAll
    }

    override fun convert(holder: BaseViewHolder, comment: Comment) {
        // 头像 昵称
        GlideUtils.loadImage(mContext, comment.author.avatarId, holder.getView(R.id.avatar_civ))
        holder.getView<TextView>(R.id.nickname_tv).text = comment.author.nickname

        // 评论内容（可展开文本）
        holder.getView<ExpandableTextView>(R.id.expand_text_view).post {
            etvWidth = holder.getView<ExpandableTextView>(R.id.expand_text_view).width
        }
        val etv = holder.getView<ExpandableTextView>(R.id.expand_text_view)
        val position = holder.position
        etv.setExpandListener(this)
        // The position is stored in the tag so onExpand and onShrink can tell which entry to
        // update.
        etv.tag = position
        // SparseArray.get returns null for a position never toggled, so such rows start at state
        // 0.
        val state = mPositionsAndStates.get(position) ?: 0
        etv.updateForRecyclerView(comment.content, etvWidth, state)
        holder.getView<TextView>(R.id.moment_tv).text = comment.momentCreatedDate
        if (comment.likeCount == 0) {
            holder.getView<TextView>(R.id.like_comment_tv).text = "点赞"
        } else {
            holder.getView<TextView>(R.id.like_comment_tv).text = comment.likeCount.toString()
        }

        holder.getView<TextView>(R.id.reply_comment_tv).text = "回复"
        //图片个数Textview控制
        if (isShowAllImagCount) {
            // With the flag on, five pictures show "5" and three or fewer hide the counter; with
            // the flag off the counter is always hidden.
            if (comment.pics.size > 3) {
                holder.getView<TextView>(R.id.img_count).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.img_count).text = comment.pics.size.toString()
            } else {
                holder.getView<TextView>(R.id.img_count).visibility = View.GONE
            }
        } else {
            holder.getView<TextView>(R.id.img_count).visibility = View.GONE
        }

        //图片
        val myPics = holder.getView<MyGridView>(R.id.image_gv)
        if (!comment.pics.isNullOrEmpty()) {
            myPics.visibility = View.VISIBLE
            // Grid width is the screen width minus 16dp on each side; for example, a 1080px screen
            // at density 3 gives 1080 - 96 = 984px.
            val screenWidth = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(16f) * 2
            val pictureAdapter = ExhibitionReviewsAdapter.PictureAdapter(comment.pics, mContext)
            myPics.layoutParams.width = screenWidth
            myPics.adapter = pictureAdapter
            // This position is the index of the tapped image, not the row; it becomes the starting
            // page, and every picture's filePath is passed along.
            myPics.setOnItemClickListener { _, _, position, _ ->
                val list = mutableListOf<String>()
                if (comment.pics.isNotEmpty()) {
                    comment.pics.forEach {
                        list.add(it.filePath!!)
                    }
                    PhotoViewActivity.start(myPics.context, position, list.toList())
                }
            }
            pictureAdapter.notifyDataSetChanged()
        } else {
            myPics.visibility = View.GONE
        }

        holder.addOnClickListener(R.id.container)
        holder.addOnClickListener(R.id.avatar_civ)
        holder.addOnClickListener(R.id.like_comment_tv)
        holder.addOnClickListener(R.id.like_comment_iv)
        holder.addOnClickListener(R.id.see_more)
        holder.addOnClickListener(R.id.reply_comment_tv)//回复按钮
        holder.addOnClickListener(R.id.see_more)
        holder.addOnClickListener(R.id.expand_text_view)
        // Only the fourth row (layout position 3) can show see-more, and only when more than three
        // comments exist; for example, totalCount 10 shows it there.
        if (holder.layoutPosition == 3 && totalCount > 3) {
            holder.getView<View>(R.id.see_more).visibility = View.VISIBLE
        } else {
            holder.getView<View>(R.id.see_more).visibility = View.GONE
        }
        // The reply button is hidden on the current user's own comments.
        if (Prefs.userId == comment.author.id) {
            holder.getView<TextView>(R.id.reply_comment_tv).visibility = View.GONE
        } else {
            holder.getView<TextView>(R.id.reply_comment_tv).visibility = View.VISIBLE
        }
    }


    /**
     * Stores the state the view reports under the position kept in its tag; a tag that is not an
     * Int is ignored.
     */
    override fun onExpand(view: ExpandableTextView) {
        val position = view.tag
        if (position is Int) {
            mPositionsAndStates.put(position, view.expandState)
        }
    }

    override fun onShrink(view: ExpandableTextView) {
        val position = view.tag
        if (position is Int) {
            mPositionsAndStates.put(Integer.valueOf(position), view.expandState)
        }
    }
}
