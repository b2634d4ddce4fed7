/*
 * Defines the view and presenter pair for the video comment sheet. The presenter loads pages of
 * comments or likers into the view's adapter and reports back through the Success callbacks. The
 * view exposes the widgets and counters the presenter updates.
 */
package com.dw.artree.ui.publish.video

import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.ui.common.NewCommenstAdapter

interface CommentBottomSheetContract {

    /**
     * The view also acts as the adapter's load-more listener, so reaching the end of the list can
     * ask for the next page.
     */
    interface View : BaseView<Presenter>, BaseQuickAdapter.RequestLoadMoreListener {

        var commentCount: Int // 评论数

        var likeCount: Int // 点赞数

        val commentsAdapter: NewCommenstAdapter // 评论列表

        val commentEmojiET: EditText //评论输入

        val recyclerview: RecyclerView

        val tv_title: TextView //评论头部title

        val tv_post: TextView //发布评论text

        var dataId: String? // id

        fun getCommentListSuccess()

        fun postCommentSuccess()

        fun getLikeListSuccess()
    }

    interface Presenter : BasePresenter {

        fun getVideoCommentList()

        fun postVideoComments(content: String, type: Int)

        fun deleteVideoComments()

        fun postLikeVideoComments()

        fun getVideoLikeList()

        fun postAbuseVideoComments()

        /**
         * hasNext and page are the paging end flag and cursor, which the presenter advances as
         * pages arrive.
         */
        var hasNext: Boolean

        var page: Int

    }
}
