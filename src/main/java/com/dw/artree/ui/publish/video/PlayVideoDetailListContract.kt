/*
 * Defines the MVP pair for the video detail list screen. The View exposes its widgets as
 * properties, together with UI callbacks that mark each step's outcome, such as the detail loaded,
 * a like, a comment posted or a video deleted. The Presenter holds the network actions on videos
 * and comments. It also keeps the shared state: the current video, the page number and whether
 * another page exists. Because the View extends RequestLoadMoreListener, the list adapter's
 * load-more event reaches it directly.
 */
package com.dw.artree.ui.publish.video

import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.HomeRecommend
import com.dw.artree.ui.common.NewCommenstAdapter
import de.hdodenhof.circleimageview.CircleImageView

interface PlayVideoDetailListContract {
    interface View : BaseView<Presenter>, BaseQuickAdapter.RequestLoadMoreListener {
        val ivBack: ImageView
        val video_path: String
        val ivShare: ImageView
        val commentEmojiET: EditText
        val llWriteReview: LinearLayout
        val llLikes: LinearLayout
        val llComments: LinearLayout
        val llCollection: LinearLayout
        val commentFL: FrameLayout
        val contentRV: RecyclerView
        val postTV: TextView
        val civ_avatar: CircleImageView
        val tv_title: TextView
        val tv_user_name: TextView
        val tv_follow: TextView
        val tv_video_content: TextView
        val iv_likes: ImageView
        val tv_like_nums: TextView
        val iv_comment: ImageView
        val tv_comment_num: TextView
        val iv_collection: ImageView
        val tv_collection_num: TextView
        val tv_open_close: TextView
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
         * The id of the video the screen is showing. It is writable so that it can change while
         * the list is paged or scrolled.
         */
        var id: Long
        val videoDetailListAdapter: PlayVideoDetaiListAdapter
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
        /**
         * The type argument is passed through to the post; this contract does not define its
         * values.
         */
        fun postVideoComments(content: String, type: Int)
        fun postAbuseVideos()
        fun postAbuseVideoComments()
        fun deleteVideos()
        fun deleteVideoComments()
        /**
         * In this contract the plates filter is a Long.
         */
        fun loadMyPublishPlates(authorId: Long, platesId: Long, sortType: String, page: Int)

        /**
         * The current video. It is null until loaded, so callers must check it or unwrap it.
         */
        var detail: HomeRecommend?
        var page: Int
        /**
         * Paging state that the presenter shares with the view's load-more handling.
         */
        var hasNext: Boolean

    }

}
