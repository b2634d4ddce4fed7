/*
 * Defines the contract between an article detail screen and its presenter. View exposes the
 * screen's widgets, adapters and article id, plus callbacks the presenter calls after each
 * operation finishes. Presenter lists those operations and makes its paging state and a nullable
 * detail public.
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
import com.dw.artree.ui.common.NewCommenstAdapter
import com.qmuiteam.qmui.widget.QMUITopBar
import de.hdodenhof.circleimageview.CircleImageView
import org.sufficientlysecure.htmltextview.HtmlTextView

interface NewArticleDetailContract {

    /**
     * Because View extends the adapter's load-more listener, its onLoadMoreRequested is where the
     * list asks for the next page.
     */
    interface View : BaseView<Presenter>, BaseQuickAdapter.RequestLoadMoreListener {

        val id: Long

        val nicknameTV: TextView

        val likeCountTV: TextView

        val momentTV: TextView

        val contentTV: HtmlTextView

        val commentLL: LinearLayout

        val topbar: QMUITopBar

        val commentRV: RecyclerView

        val likeAdapter: LikeAdapter

        val avatarCIV: CircleImageView

        val locationTV: TextView

        val likeLL: LinearLayout

        val commentET: EditText

        val commentEmojiET: EditText

        val postTV: TextView

        val commentFL: FrameLayout

        val followBTN: TextView

        /**
         * Two comment adapters of different types are exposed, so an implementation must supply
         * both.
         */
        val newCommenstAdapter: NewCommenstAdapter

        val commentsAdapter: CommenstAdapter

        val topbarAvatarCIV: CircleImageView

        val topbarFllowBTN : TextView

        val topbarNicknameTV: TextView


        fun loadDetailSucess()

        fun popupCommentUI()

        fun popupMenuUI()

        fun openLikersUI()

        fun openUserHomeUI()

        fun collapseCommentUI()

        fun deleteSuccess()

        fun collectSuccess()

        fun cancelCollect()

        fun postCommentSuccess()

    }


    interface Presenter : BasePresenter {

        /**
         * Declared var in the interface, so callers outside the presenter can read and reset the
         * paging position.
         */
        var hasNext: Boolean

        var page : Int

        /**
         * Nullable here, so users of this contract must handle an article that is not loaded.
         */
        var detail: ArticleDetail?

        fun loadDetail()

        fun loadMoreComments()

        fun followAuthor()

        fun delete()

        fun loadLikeList()

        fun like()

        fun postComment()

        fun likeComment()

        fun deleteComment()

        fun collectAndCancelCollect()
    }

}
