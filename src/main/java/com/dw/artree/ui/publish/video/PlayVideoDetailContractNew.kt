/*
 * Defines the model-view-presenter contract for a video detail screen with comments, likes and
 * collections. The View exposes its widgets, comment input, video path, id and three adapters for
 * a Presenter to read and fill, and declares callbacks such as likeVideoSuccess and
 * postCommentSuccess for finished actions. The Presenter holds the VideoDetail with page and
 * hasNext paging state and offers the request methods. Only signatures are fixed here; call order
 * is left to implementations.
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
import com.dw.artree.model.VideoDetail
import com.dw.artree.ui.common.NewCommenstAdapter

import de.hdodenhof.circleimageview.CircleImageView

/**
 * Contract 视频详情
 */
interface PlayVideoDetailContractNew {

    /**
     * Extending RequestLoadMoreListener makes the view itself the receiver of the adapter's
     * load-more requests.
     */
    interface View : BaseView<Presenter>,BaseQuickAdapter.RequestLoadMoreListener {
        val civ_avatar: CircleImageView
        val tv_user_name: TextView
        val tv_video_content: TextView
        val contentRV: RecyclerView
        val commentFL:FrameLayout
        val iv_likes: ImageView
        val iv_comment: ImageView
        val iv_collection: ImageView
        val llLikes: LinearLayout
        val llComments: LinearLayout
        val llCollection: LinearLayout
        val tv_comment_num:TextView
        val tv_like_nums:TextView
        val tv_collection_num:TextView
        val ivShare: ImageView
        val ivBack: ImageView
        val tv_title: TextView
        val tv_follow: TextView
        val postTV: TextView
        val commentEmojiET: EditText
        val video_path: String
        val llWriteReview: LinearLayout
        val tv_open_close: TextView
        val commentsAdapter: NewCommenstAdapter
        val id:Long
        val videoDetailAdapter: PlayVideoDetailAdapterNew
        val videoDetailListAdapter: PlayVideoDetaiListAdapter

        fun delVideoSuccess()
        fun closeUI()
        fun popupShareMenuUI()
        fun initData()
        fun initListener()
        fun popupCommentUI()
        fun collapseCommentUI()
        fun likeVideoSuccess()
        fun getDetailSucess()
        fun openUserHomeUI(id: Long)
        fun successCollect()

        fun postCommentSuccess()
    }

    interface Presenter : BasePresenter {
        /**
         * Nullable, so code reading it must handle the case where no detail is held.
         */
        var detail: VideoDetail?
        var page:Int
        /**
         * Mutable together with page, so implementations can both read and update the paging
         * position.
         */
        var hasNext:Boolean
        fun followAuthor()
        fun postShareVideos()
        fun deleteVideos()
        fun getVideoDetails()
        fun postLikeVideos()
        fun postAbuseVideos()
        fun getVideoCommentList()
        /**
         * The meaning of type is not defined by this contract.
         */
        fun postVideoComments(content: String, type: Int)
        fun deleteVideoComments()
        fun postLikeVideoComments()
        fun postAbuseVideoComments()
        fun getVideoLikeList()
        fun collectOrCancelCollect()
    }
}
