/*
 * Defines the MVP pair for the recycler-based video detail screen. Its View is slimmer: it exposes
 * one RecyclerView and the comment input widgets instead of per-video header views, and it uses
 * PlayVideoDetaiListAdapter_new. The Presenter has the same actions and shared paging state as
 * PlayVideoDetailListContract. The one difference is that loadMyPublishPlates takes the plates id
 * as a String.
 */
package com.dw.artree.ui.publish.video

import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.HomeRecommend
import com.dw.artree.ui.common.NewCommenstAdapter

interface PlayVideoDetailListContract_new {
    /**
     * Extends RequestLoadMoreListener, so the adapter's load-more event calls the view directly.
     */
    interface View : BaseView<Presenter>, BaseQuickAdapter.RequestLoadMoreListener {
        val video_path: String
        val ivShare: ImageView
        val commentEmojiET: EditText
        val recyclerview: RecyclerView
        val commentFL: FrameLayout
        val ivBack: ImageView
        val postTV: TextView
        fun initData()
        fun initListener()
        fun closeUI()
        fun popupShareMenuUI()
        fun popupCommentUI()
        fun collapseCommentUI()
        fun successCollect()
        fun likeVideoSuccess()
        fun postCommentSuccess()
        fun getDetailSucess()
        fun openUserHomeUI(id: Long)
        fun delVideoSuccess()
        /**
         * The id of the video in focus. It is mutable so that it can follow the list as it
         * scrolls.
         */
        var id: Long
        val videoDetailListAdapter: PlayVideoDetaiListAdapter_new
        val commentsAdapter: NewCommenstAdapter
    }

    interface Presenter : BasePresenter {
        fun getVideoDetails()
        fun followAuthor()
        fun collectOrCancelCollect()
        fun postLikeVideos()
        fun postLikeVideoComments()
        fun getVideoLikeList()
        fun getVideoCommentList()
        fun postShareVideos()
        fun postVideoComments(content: String, type: Int)
        fun postAbuseVideos()
        fun postAbuseVideoComments()
        fun deleteVideos()
        fun deleteVideoComments()
        /**
         * platesId is a String here, which matches the String that
         * PlayVideoDetailListActivity.start accepts.
         */
        fun loadMyPublishPlates(authorId: Long, platesId: String, sortType: String, page: Int)

        var detail: HomeRecommend?
        var page: Int
        /**
         * hasNext together with page decides whether another load-more request is made.
         */
        var hasNext: Boolean

    }

}
