package com.dw.artree.ui.found.landmarkdetail

import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.model.Comment
import com.dw.artree.ui.found.landmarkreviewdetail.LandmarkReviewDetailActivity
import com.dw.artree.ui.personal.PersonalActivity

/**
 * Routes taps on child views of a comment row by view id: avatar or name opens the author's
 * PersonalActivity, the like icon calls the presenter, the row container, reply-all or report
 * opens LandmarkReviewDetailActivity, and the all-comments row opens LandMarkCommentsActivity.
 */
internal class CommentItemChildClickListener(private val commentAdapter: LandmarkCommentAdapter, private val recyclerView: RecyclerView, private val fragment: NewLandmarkDetailFragment) : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, i: Int) {
        // Set before any branch, so the author and review branches read it back through
        // selectedComment; a null adapter or a non-Comment item at i throws here.
        commentAdapter.selectedComment = adapter!!.data[i] as Comment
        val viewId = view.id
        if (viewId in listOf(R.id.iv_avatar, R.id.tv_name)) {
            // Requires the RecyclerView's context to be a BaseFragmentActivity, or the cast
            // throws.
            PersonalActivity.start((recyclerView.context as BaseFragmentActivity), commentAdapter.selectedComment!!.author.id)
        } else if (viewId in listOf(R.id.iv_like)) {
            fragment.presenter.onlikeComment()
        } else if (viewId in listOf(R.id.container, R.id.tv_reply_all, R.id.ll_report)) {
            LandmarkReviewDetailActivity.start((recyclerView.context as BaseFragmentActivity), commentAdapter.selectedComment!!.id, null)
        } else if (viewId == R.id.rl_all_comment) {
            LandMarkCommentsActivity.start(fragment.getActivity()!!, fragment.argId)
        }
    }
}
