/*
 * Defines the contract between the artwork review detail screen and its presenter. The View
 * exposes its widgets and adapters directly, so the presenter can write text, counts and lists
 * into them, and it receives callbacks when a load, collect, comment or delete succeeds. The
 * Presenter holds the loaded detail along with the comment paging state, page and hasNext, and
 * exposes the user actions the screen triggers. Comment paging reaches the presenter through the
 * View, which is also a load-more listener.
 */
package com.dw.artree.ui.community.artworkreviewdetail

import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.ArtworkReviewDetail
import com.dw.artree.ui.common.LikeAdapter
import com.dw.artree.ui.common.NewCommenstAdapter
import com.qmuiteam.qmui.widget.QMUITopBar

import de.hdodenhof.circleimageview.CircleImageView

interface ArtworkReviewDetailContract {
    /**
     * Because the View is itself a BaseQuickAdapter.RequestLoadMoreListener, it can be registered
     * directly as the comment adapter's load-more handler.
     */
    interface View : BaseView<Presenter>, BaseQuickAdapter.RequestLoadMoreListener {
        val id: Long
        var scrollForCommentRV: Int
        fun artworkSuccess()
        fun artworkErrot()
        fun collectSuccess()
        fun cancelCollect()
        fun postCommentSuccess()
        fun popupMenuUI()
        fun openLikersUI()
        fun popupCommentUI()
        fun collapseCommentUI()
        fun deleteSuccess()
        fun openUserHomeUI()
        fun openPhotoViewUI(index: Int)
        fun loadDetailSucess()
        val avatarCIV: CircleImageView
        val nicknameTV: TextView
        val momentTV: TextView
        val contentTV: TextView
        val postTV: TextView
        val locationTV: TextView
        val topbarAvatarCIV: CircleImageView
        val likeCountTV: TextView
        val likeLL: LinearLayout
        val topbarNicknameTV: TextView
        val topbarFllowBTN: TextView
        val topbar: QMUITopBar
        val likeAdapter: LikeAdapter
        val commentRV: RecyclerView
        val commentsAdapter: NewCommenstAdapter
        val commentFL: FrameLayout
        val commentET: EditText
        val commentEmojiET: EditText
    }


    interface Presenter : BasePresenter {
        /**
         * Nullable, so any code that reads it must handle the case where no detail has been
         * assigned.
         */
        var detail: ArtworkReviewDetail?
        var page: Int
        /**
         * Together with page, this tracks comment paging for loadMoreComments.
         */
        var hasNext: Boolean
        fun loadDetail()
        fun like()
        fun collectAndCancelCollect()
        fun postComment()
        fun likeComment()
        fun deleteComment()
        fun delete()
        fun followAuthor()
        /**
         * Unlike the other actions, this one takes the artwork id as an argument instead of
         * reading it from presenter state.
         */
        fun artworkChat(artworkId: Long)
        fun loadLikeList()
        /**
         * This is the presenter side of the View's load-more listener, fetching further comments
         * for commentsAdapter.
         */
        fun loadMoreComments()
    }
}
