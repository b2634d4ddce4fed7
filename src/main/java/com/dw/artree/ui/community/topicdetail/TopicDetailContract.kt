/*
 * Defines the presenter-view contract for the topic detail screen. The presenter keeps the loaded
 * detail and the comment paging position and runs the screen's actions. The view reports results
 * through its success callbacks and exposes its widgets, so the presenter can fill them directly.
 * The view also serves as the comment list's load-more listener.
 */
package com.dw.artree.ui.community.topicdetail

import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.TopicDetail
import com.dw.artree.ui.common.LikeAdapter
import com.dw.artree.ui.common.NewCommenstAdapter
import com.jaeger.ninegridimageview.NineGridImageView
import com.qmuiteam.qmui.widget.QMUITopBar
import de.hdodenhof.circleimageview.CircleImageView

interface TopicDetailContract {
    interface Presenter: BasePresenter {
        fun loadDetail()
        fun followAuthor()
        fun collectAndCancelCollect()
        fun like()
        fun loadMoreComments()
        fun postComment()
        fun delete()
        fun loadLikeList()
        fun likeComment()
        fun deleteComment()

        /**
         * Paging state for comments: page is the next position to request, and hasNext tells
         * whether more pages remain.
         */
        var page: Int
        var detail: TopicDetail?
        var hasNext: Boolean
    }

    /**
     * Extending RequestLoadMoreListener lets the view receive the adapter's load-more callback
     * when the comment list nears its end.
     */
    interface View: BaseView<Presenter>, BaseQuickAdapter.RequestLoadMoreListener {
        /**
         * Topic id that the presenter's requests are keyed on.
         */
        val id: Long
        fun loadDetailSucess()
        fun deleteSuccess()
        fun collectSuccess()
        fun cancelCollect()
        fun postCommentSuccess()
        fun openLikersUI()
        fun openUserHomeUI()
        /**
         * index is the position of the tapped picture in the grid.
         */
        fun openPhotoViewUI(index: Int)
        fun popupMenuUI()
        fun popupCommentUI()
        fun collapseCommentUI()
        var scrollForCommentRV: Int
        val avatarCIV: CircleImageView
        val topbarAvatarCIV: CircleImageView
        val nicknameTV: TextView
        val topbarNicknameTV: TextView
        val momentTV: TextView
        val locationTV: TextView
        val followBTN: TextView
        val topbarFllowBTN: TextView
        val contentTV: TextView
        val likeLL: LinearLayout
        val picNGIV: NineGridImageView<String>
        val likeCountTV: TextView
        /**
         * Two separate comment inputs are exposed, and the presenter's code must pick which one to
         * read.
         */
        val commentEmojiET: EditText
        val commentET: EditText
        val postTV: TextView
        val commentRV: RecyclerView
        val commentFL: FrameLayout
        val topbar: QMUITopBar
        val commentsAdapter: NewCommenstAdapter
        val likeAdapter: LikeAdapter
    }
}
