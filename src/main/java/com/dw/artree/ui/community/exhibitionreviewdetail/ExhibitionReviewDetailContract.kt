/*
 * Defines the view-presenter pair for the review detail screen. View exposes the screen's widgets,
 * its adapters, the review id and one mutable scroll value, and it offers callbacks that show
 * results or open other screens. Presenter keeps the loaded detail and the comment paging state,
 * and offers the user actions. View also extends the adapter's load-more listener, so load-more
 * requests from the comment list arrive on the view.
 */
package com.dw.artree.ui.community.exhibitionreviewdetail

import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.ExhibitionReviewDetail
import com.dw.artree.ui.common.LikeAdapter
import com.dw.artree.ui.common.NewCommenstAdapter
import com.qmuiteam.qmui.widget.QMUITopBar

import de.hdodenhof.circleimageview.CircleImageView

interface ExhibitionReviewDetailContract {
    /**
     * Because View implements RequestLoadMoreListener, any View implementation must also handle
     * the adapter's load-more event.
     */
    interface View : BaseView<Presenter>, BaseQuickAdapter.RequestLoadMoreListener {
        val topbar: QMUITopBar
        val nicknameTV: TextView
        val topbarNicknameTV: TextView
        val topbarFllowBTN: TextView
        val followBTN: TextView
        val likeCountTV: TextView
        val momentTV: TextView
        val postTV: TextView
        val topbarAvatarCIV: CircleImageView
        val avatarCIV: CircleImageView
        val exhNameTV: TextView
        val exhMomentTV: TextView
        val exhLandmarkTV: TextView
        val exhLandmarkIV: ImageView
        val exhWorthTV: TextView
        val commentET: EditText
        val commentEmojiET: EditText
        /**
         * The presenter gets the review identifier from the view; it does not store the id itself.
         */
        val id: Long
        val contentTV: TextView
        val commentRV: RecyclerView
        val likeLL: LinearLayout
        val locationTV: TextView
        val exhibitoinRL: RelativeLayout
        val commentFL: FrameLayout
        val likeAdapter: LikeAdapter
        val commentsAdapter: NewCommenstAdapter

        /**
         * This is the only writable member of View, so either side can update it.
         */
        var scrollForCommentRV: Int

        fun loadDetailSucess()
        fun cancelCollect()
        fun collectSuccess()
        fun collapseCommentUI()
        fun openUserHomeUI()
        fun popupCommentUI()
        fun openExhibitionUI()
        fun openLikersUI()
        fun openPhotoViewUI(clickPos: Int)
        fun postCommentSuccess()
        fun deleteSuccess()
        fun popupMenuUI()
    }

    interface Presenter : BasePresenter {
        /**
         * The detail is nullable, so code must handle the time before it is loaded.
         */
        var detail: ExhibitionReviewDetail?
        var page: Int
        /**
         * Both page and hasNext are writable, so the comment paging position can change between
         * loadMoreComments calls.
         */
        var hasNext: Boolean

        fun loadDetail()
        fun loadMoreComments()
        fun postComment()
        fun deleteComment()
        fun like()
        fun likeComment()
        fun loadLikeList()
        /**
         * A single method handles both directions of collecting, and the view has separate
         * collectSuccess and cancelCollect callbacks for the two outcomes.
         */
        fun collectAndCancelCollect()
        fun followAuthor()
        fun delete()
    }
}
