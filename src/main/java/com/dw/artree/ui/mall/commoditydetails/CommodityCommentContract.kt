/*
 * Contract for the single comment detail screen. The View supplies the comment id, top bar, list
 * adapter and comment input widgets, and it is called back after the detail loads and after a
 * comment is posted. The Presenter holds the loaded detail and loads it, pages more comments,
 * likes and posts.
 */
package com.dw.artree.ui.mall.commoditydetails

import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.CommodityCommentDetail
import com.qmuiteam.qmui.widget.QMUITopBar

interface CommodityCommentContract {

    interface View : BaseView<Presenter> , BaseQuickAdapter.RequestLoadMoreListener{
        val id: Long

        val topbar: QMUITopBar
        val commodityCommentAdapter: CommodityCommentAdapter
        val commentHeaderTV: TextView
        val commentFL: FrameLayout
        val commentEmojiET: EditText
        val postTV: TextView

        fun loadDetailSucess()
        fun postCommentSuccess()
    }

    interface Presenter : BasePresenter {

        var commodityCommentDetail: CommodityCommentDetail

        fun loadCommodityCommentDetail()

        fun loadMoreComments()

        fun onlikeComment()

        fun postComment()
    }
}
