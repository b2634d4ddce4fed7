/*
 * Binds each product comment into a list row: avatar, nickname, collapsible body text, date, like
 * count and icon, an optional picture grid, rating, transaction properties and view count. The
 * adapter registers itself as the expand listener of every row's text view. onExpand and onShrink
 * record each row's expand state by adapter position in mPositionsAndStates, and the next bind of
 * that position reads it back, so recycled rows keep their state. Child views are registered for
 * click forwarding, and selectedComment holds the comment that
 * CommodityAllCommentPresenter.onlikeComment acts on.
 */
package com.dw.artree.ui.mall.commoditydetails

import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.carbs.android.expandabletextview.library.ExpandableTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.common.GlideUtils
import com.dw.artree.cusview.MyGridView
import com.dw.artree.model.CommodityAllComment
import com.dw.artree.ui.common.photoview.PhotoViewActivity
import com.dw.artree.ui.community.exhibitionreviews.ExhibitionReviewsAdapter
import com.hedgehog.ratingbar.RatingBar

class CommodityAllCommentAdapter(private val comments: List<CommodityAllComment> = emptyList()) : BaseQuickAdapter<CommodityAllComment, BaseViewHolder>(R.layout.item_commodity_all_comment), ExpandableTextView.OnExpandListener {
    private var etvWidth = 0

    override fun convert(holder: BaseViewHolder, commodityAllComment: CommodityAllComment) {

        // 头像
        GlideUtils.loadImage(mContext, commodityAllComment.user.avatarId,
                holder.getView(R.id.avatar_civ))
        // 名称
        holder.getView<TextView>(R.id.nickname_tv).text = commodityAllComment.user.nickname

        // 内容
        holder.getView<ExpandableTextView>(R.id.expandable_text_view).post {
            // The view's width is only known after layout, so it is read in a posted runnable. The
            // bind below passes the width recorded so far, which is still 0 the first time any row
            // is bound.
            etvWidth = holder.getView<ExpandableTextView>(R.id.expandable_text_view).width
        }
        holder.getView<ExpandableTextView>(R.id.expandable_text_view).setExpandListener(this)
        // The position is kept as the tag so that onExpand and onShrink know which entry of
        // mPositionsAndStates to update.
        holder.getView<ExpandableTextView>(R.id.expandable_text_view).tag = holder.position
        // Positions that were never expanded or shrunk have no entry, and the null falls back to
        // state 0 below.
        val expandState = mPositionsAndStates[holder.position]
        holder.getView<ExpandableTextView>(R.id.expandable_text_view).updateForRecyclerView(commodityAllComment.content, etvWidth, expandState
                ?: 0)


        // 日期
        holder.getView<TextView>(R.id.moment_tv).text = commodityAllComment.createdDate!!.substring(0, 10)

        // A zero count shows the text label instead of "0"; any other count shows the number
        // itself.
        if (commodityAllComment.likeNum == 0) {
            holder.getView<TextView>(R.id.like_comment_tv).text = "点赞"
        } else {
            holder.getView<TextView>(R.id.like_comment_tv).text = commodityAllComment.likeNum.toString()
        }

        // 是否点赞
        holder.getView<ImageView>(R.id.like_comment_iv).setImageResource(if (commodityAllComment.isLike) R.mipmap.ic_item_like_s else R.mipmap.ic_item_like)

        // 图片
        if (commodityAllComment.pics != null && commodityAllComment.pics.size > 0) {
            //grid
            val screenWidth = com.blankj.utilcode.util.ScreenUtils.getScreenWidth()
            // The grid spans the screen minus a 16dp margin on each side. For example, a 1080px
            // screen at density 3 gives 1080 - 48 * 2 = 984px.
            val width = screenWidth - com.blankj.utilcode.util.ConvertUtils.dp2px(16f) * 2
            val adapter = ExhibitionReviewsAdapter.PictureAdapter(commodityAllComment.pics, mContext)
            val mNoScrollGridView = holder.getView<MyGridView>(R.id.gv_grid_view)
            val layoutParams = mNoScrollGridView.layoutParams
            layoutParams.width = width
            mNoScrollGridView.adapter = adapter
            // Tapping a picture opens the viewer at that index with the paths and sizes of all
            // pictures. Every picture must have a filePath and a fileSize because of the !! in
            // both maps.
            mNoScrollGridView.setOnItemClickListener { parent, view, position, id ->
                if (commodityAllComment.pics.isNotEmpty()) {
                    PhotoViewActivity.start(mNoScrollGridView.context, position, commodityAllComment.pics.map { it.filePath!! }, commodityAllComment.pics.map { it.fileSize!! })
                }
            }
            adapter.notifyDataSetChanged()

        }
        // 评分
        holder.getView<RatingBar>(R.id.rating_bar).setStar(commodityAllComment.point)

        // 交易属性
        holder.getView<TextView>(R.id.tv_commodity_type).text = commodityAllComment.properties

        // 浏览
        holder.getView<TextView>(R.id.tv_browse_number).text = "浏览" + commodityAllComment.viewNum

        // These children are registered so that their taps reach the item-child click listener set
        // on this adapter.
        holder.addOnClickListener(R.id.container)
        holder.addOnClickListener(R.id.avatar_civ)
        holder.addOnClickListener(R.id.like_comment_tv)
        holder.addOnClickListener(R.id.like_comment_iv)
        holder.addOnClickListener(R.id.see_more)
        holder.addOnClickListener(R.id.reply_comment_tv)
        holder.addOnClickListener(R.id.expandable_text_view)

        // 自己的评论不显示回复
        if (Prefs.userId == commodityAllComment.user.id) {
            // The else branch is needed because a recycled row may still carry GONE from a bind of
            // the user's own comment.
            holder.getView<TextView>(R.id.reply_comment_tv).visibility = View.GONE
        } else {
            holder.getView<TextView>(R.id.reply_comment_tv).visibility = View.VISIBLE
        }
    }
    /**
     * Maps adapter position to expand state. Keys are positions, not comment ids, so after the
     * data changes a state stays with its position rather than with its comment.
     */
    private val mPositionsAndStates = SparseArray<Int>()

    /**
     * A view whose tag is missing or is not an Int is ignored here and in onShrink.
     */
    override fun onExpand(view: ExpandableTextView) {
        val positionObj = view.tag
        if (null != positionObj && positionObj is Int) {
            mPositionsAndStates.put(positionObj, view.expandState)
        }
    }

    override fun onShrink(view: ExpandableTextView) {
        val positionObj = view.tag
        if (null != positionObj && positionObj is Int) {
            mPositionsAndStates[positionObj] = view.expandState
        }
    }
    //全部评论展示字段
    fun setShowtMore(showMore: Boolean) {
        isShowMore = showMore
    }

    fun setTotal(total: Int) {
        totalCount = total
    }

    var isShowMore: Boolean = false
    var totalCount: Int = 0

    /**
     * Comment the next like request applies to; onlikeComment dereferences it with !!, so it must
     * be set before that call.
     */
    var selectedComment: CommodityAllComment? = null

}
