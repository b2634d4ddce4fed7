/*
 * Defines the view/presenter pair for the article detail screen. The View exposes the widgets and
 * adapters the presenter fills. Its callbacks (loadDetailSucess, postCommentSuccess,
 * deleteSuccess, collectSuccess, cancelCollect) are there to report finished operations. The View
 * also extends RequestLoadMoreListener, so the comment list's load-more requests arrive on it. The
 * Presenter holds the loaded ArticleDetail, which the dialog and click listeners in this package
 * read for the article and author ids.
 */
package com.dw.artree.ui.community.articledetail

import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.ArticleDetail
import com.dw.artree.ui.common.CommenstAdapter
import com.dw.artree.ui.common.LikeAdapter
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

import de.hdodenhof.circleimageview.CircleImageView

import org.sufficientlysecure.htmltextview.HtmlTextView

interface ArticleDetailContract {

    interface View : BaseView<ArticleDetailContract.Presenter>, BaseQuickAdapter.RequestLoadMoreListener {

        /**
         * The article id.
         */
        val id: Long

        val commentRV: RecyclerView
        val momentTV: TextView
        val locationTV: TextView
        val avatarCIV: CircleImageView
        val nicknameTV: TextView
        val commentHeaderTV: TextView
        val contentTV: HtmlTextView
        val likeCountTV: TextView
        val likeTV: TextView
        val followBTN: QMUIRoundButton
        val topbar: QMUITopBar
        val topbarAvatarCIV: CircleImageView
        val topbarNicknameTV: TextView
        val topbarFllowBTN: QMUIRoundButton
        /**
         * Panel holding the comment input. Its R.id.comment_fl is what the activity hides on back
         * press and on outside taps.
         */
        val commentFL: FrameLayout
        val commentET: EditText
        val postTV: TextView
        /**
         * Input that the mention and reply code write into. Its text and hint are changed directly
         * by the listeners.
         */
        val commentEmojiET: EditText

        val likeLL: LinearLayout


        fun popupMenuUI()

        fun loadDetailSucess()

        fun openUserHomeUI()

        fun openLikersUI()

        /**
         * Opens the comment input. Besides the View itself, it is called by the reply click path
         * and after a mentioned friend is picked.
         */
        fun popupCommentUI()

        fun collapseCommentUI()

        fun postCommentSuccess()

        fun deleteSuccess()

        fun collectSuccess()

        fun cancelCollect()

        val likeAdapter: LikeAdapter

        val commentsAdapter: CommenstAdapter

    }


    interface Presenter : BasePresenter {

        /**
         * Non-null in type. DeleteArticleActionListener and BlacklistCallback read detail.id and
         * detail.author from it after their requests finish.
         */
        var detail: ArticleDetail

        fun loadDetail()

        fun loadMoreComments()

        fun like()

        fun followAuthor()

        fun postComment()

        /**
         * Takes no argument. CommentItemChildClickListener sets commentsAdapter.selectedComment
         * just before calling it.
         */
        fun likeComment()

        fun deleteComment()

        fun delete()

        fun collectAndCancelCollect()

    }
}
