/*
 * Routes taps on a comment row's child views, by view id, to the author's profile, a like, the
 * comment detail screen or the full comment list, sharing the tapped comment through the adapter's
 * selectedComment.
 */
package com.dw.artree.ui.found.exhibitiondetail

import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.R
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.model.Comment
import com.dw.artree.ui.found.landmarkreviewdetail.LandmarkReviewDetailActivity
import com.dw.artree.ui.personal.PersonalActivity

internal class CommentItemChildClickListener(private val commentsAdapter: FoundActivityExhibitionCommentsAdapter, private val recyclerView: RecyclerView, private val fragment: ExhibitionDetailFragment) : BaseQuickAdapter.OnItemChildClickListener{
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, BaseViewHolder>, view: View, i: Int) {
        // Stored before the switch so that every branch, and the presenter's argument-free like
        // call, act on this row; the value stays set even when no id matches.
        commentsAdapter.selectedComment = adapter.data[i] as Comment
        when(view.id){
            R.id.avatar -> {
                PersonalActivity.start(fragment.activity!!, commentsAdapter.selectedComment!!.author.id)
            }
            R.id.like_comment_iv, R.id.like_comment_tv -> {
                fragment.presenter.onlikeComment()
            }
            R.id.container,R.id.reply_comment_tv,R.id.number -> {
                // The list must be hosted in a BaseFragmentActivity, or this cast throws
                // ClassCastException.
                LandmarkReviewDetailActivity.start(recyclerView.context as BaseFragmentActivity, commentsAdapter.selectedComment!!.id, fragment.presenter.exhibition)
            }
            R.id.see_more -> {
                ExhibitionCommentsActivity.start(fragment.activity!!, fragment.argId)
            }
        }
    }
}
