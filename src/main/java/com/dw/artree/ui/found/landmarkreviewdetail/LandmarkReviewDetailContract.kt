/*
 * Defines the view and presenter contract for the landmark review detail screen. The View exposes
 * its widgets (top bar, comment input, comment and like lists, exhibition card and author info) so
 * the presenter can fill them. It also offers callbacks for the results of the presenter's work
 * and for opening other screens. The Presenter holds the loaded review detail and the comment
 * paging fields page and hasNext. It loads the detail, likes and more comments, and runs the post,
 * like, follow, collect and delete actions.
 */
package com.dw.artree.ui.found.landmarkreviewdetail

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

interface LandmarkReviewDetailContract {

    /**
     * Extending RequestLoadMoreListener lets the view itself take the comment list adapter's
     * load-more requests.
     */
    interface View : BaseView<Presenter>, BaseQuickAdapter.RequestLoadMoreListener {

        val id: Long

        val topbar: QMUITopBar
        val topbarNicknameTV: TextView
        val topbarFllowBTN: TextView
        val topbarAvatarCIV: CircleImageView

        val commentFL: FrameLayout
        val commentET: EditText
        val commentEmojiET: EditText
        val postTV: TextView
        var scrollForCommentRV:Int


        /* 主页面 */
        val commentRV: RecyclerView
        val commentsAdapter: NewCommenstAdapter



        // 点赞列表
        val likeLL: LinearLayout
        val likeAdapter: LikeAdapter


        val exhibitoinRL: RelativeLayout
        val exhLandmarkIV: ImageView
        val exhLandmarkTV: TextView
        val exhMomentTV: TextView
        val exhNameTV: TextView
        val exhWorthTV: TextView

        val avatarCIV: CircleImageView
        val likeCountTV: TextView
        val followBTN: TextView
        val locationTV: TextView
        val nicknameTV: TextView
        val contentTV: TextView
        val momentTV: TextView

        fun loadDetailSucess()

        /// 打开用户首页
        fun openUserHomeUI()

        // 打开图片浏览页面
        fun openPhotoViewUI(index: Int)
        fun openExhibitionUI()
        fun openLikersUI()
        // 点击打开评论详情页面
        fun popupCommentUI()

        fun postCommentSuccess()

        fun popupMenuUI()

        fun deleteSuccess()

        fun collectSuccess()

        fun cancelCollect()

        fun collapseCommentUI()


    }

    interface Presenter : BasePresenter {

        var detail : ExhibitionReviewDetail?

        var page:Int

        var hasNext:Boolean

        fun loadDetail()

        /// 发布评论
        fun postComment()

        fun likeComment()

        fun followAuthor()

        fun like()

        fun delete()

        fun collectAndCancelCollect()

        fun loadLikeList()

        fun loadMoreComments()

        fun deleteComment()

    }
}
