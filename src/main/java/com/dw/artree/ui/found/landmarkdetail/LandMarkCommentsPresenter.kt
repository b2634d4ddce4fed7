/*
 * Pages a landmark's comments into the view's comment adapter and handles liking or deleting the
 * comment the adapter has selected. start resets paging and loads page 0, after which
 * loadMoreComments appends one page per call until the server reports no next page. Likes and
 * deletes change the local list only after the server reports success.
 */
package com.dw.artree.ui.found.landmarkdetail

import android.support.v4.app.Fragment
import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.Landmark
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

import com.dw.artree.model.Comment
class LandMarkCommentsPresenter(val view: LandMarkCommentsContract.View) : LandMarkCommentsContract.Presenter {

    /**
     * Only the delete callback reads this, through !!, so setLandMark must run before a delete
     * succeeds.
     */
    var landmark: Landmark? = null

    fun setLandMark(landmark: Landmark) {
        this.landmark = landmark
    }

    /**
     * Starts at -1 so the first request in loadMoreComments, for page + 1, asks for page 0.
     */
    override var page = -1

    override fun start() {

        // Resetting both lets a refresh load again even after an earlier load reached the end of
        // the list.
        page = -1

        hasNext = true

        loadMoreComments()
    }

    override var hasNext = true



    override fun loadMoreComments() {

        if (hasNext) {

            val argId = view.argId

            // The next page is requested and page advances first thing in the success callback, so
            // its page == 0 check sees the page just loaded and a failed page is asked for again.
            val requested = page + 1

            Domains.landmarkDomain.loadLandmarkComments(argId, requested).enqueue(object : AbsCallback<Pager<Comment>>() {

                override fun onBusinessSuccess(model: Model<Pager<Comment>>) {

                    // A response for a page no longer next (a refresh started meanwhile) is dropped.
                    if (requested != page + 1) return

                    page++

                    val pager = model.data!!

                    // The server's flag decides whether the next call sends a request or only ends
                    // loading.
                    hasNext = pager.hasNext

                    val adapter = view.commentAdapter

                    // Page 0 replaces the list and sets the header from totalElements, while later
                    // pages append.
                    if (page == 0) {

                        view.commentHeaderTV.text = "全部评论（${model.data!!.totalElements}）"
                        adapter.setNewData(model.data!!.content)

                    } else {

                        adapter.addData(model.data!!.content)
                    }
                }

                override fun onComplete() {

                    // Stops both the load-more indicator and the pull-to-refresh spinner.
                    view.commentAdapter.loadMoreComplete()
                    view.swipeRefreshLayout.isRefreshing = false
                }
            })


        } else {

            // With no further pages, the adapter is told the list has ended and no request is
            // sent.
            view.commentAdapter.loadMoreEnd(false)
        }
    }

    override fun onlikeComment() {

        val comment = view.commentAdapter.selectedComment!!

        // The request asks for the opposite of the current like state.
        Domains.landmarkDomain.likeComment(comment.id, !comment.isLike).enqueue(object : AbsCallback<Unit>() {

            override fun onBusinessSuccess(model: Model<Unit>) {

                val adapter = view.commentAdapter

                // The count is adjusted from the old state before the flip, so a liked comment
                // with 5 likes becomes unliked with 4.
                comment.likeCount = if (comment.isLike) comment.likeCount - 1 else comment.likeCount + 1

                comment.isLike = !comment.isLike

                adapter.notifyDataSetChanged()

            }
        })
    }

    override fun onDeleteComment() {

        // The view must be a Fragment, because its context is used to build the dialog.
        QMUIDialog.MessageDialogBuilder((view as Fragment).context)
                .setTitle("删除评论")
                .setMessage("确定删除该评论吗？")
                .addAction("取消") { dialog, _ -> dialog.dismiss() }
                .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->

                    Domains.exhibitionDomain.delete(view.commentAdapter.selectedComment!!.id).enqueue(object : AbsCallback<Unit>() {
                        override fun onBusinessSuccess(model: Model<Unit>) {

                            // The prefix decrement lowers the landmark's stored count and then
                            // shows it, so 10 becomes 9.
                            view.commentHeaderTV.text = "全部评论（${--landmark!!.commentCount}）"

                            val adapter = view.commentAdapter

                            // The selected comment is removed from the adapter's list, and the
                            // whole list is then refreshed.
                            adapter.data.remove(adapter.selectedComment)

                            adapter.notifyDataSetChanged()
                        }

                        override fun onComplete() {
                            dialog.dismiss()
                        }
                    })


                }
                .show()


    }

}
