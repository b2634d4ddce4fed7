/*
 * Loads an exhibition's comments page by page into the view's adapter and handles liking and
 * deleting the adapter's selected comment. page and hasNext carry paging state across calls: start
 * resets them and fetches the first page, and each later loadMoreComments call asks for the page
 * after the last one loaded. Like and delete change local state only after the server reports
 * success. setLandMark must be called before a delete succeeds, because the header count is taken
 * from that landmark.
 */
package com.dw.artree.ui.found.exhibitiondetail

import android.support.v4.app.Fragment
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.inflate
import com.dw.artree.model.Comment
import com.dw.artree.model.Landmark
import com.dw.artree.ui.found.landmarkdetail.LandMarkCommentsFragment
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

class ExhibitionActivityCommentsPresenter(val view: ExhibitionActivityContract.View) : ExhibitionActivityContract.Presenter {

    override var hasNext: Boolean = true
    /**
     * The value -1 means nothing is loaded yet. loadMoreComments asks for page + 1, so the
     * first request asks for page 0.
     */
    override var page: Int = -1

    /**
     * Read only when a delete succeeds, to update the count shown in the header.
     */
    var landmark: Landmark? = null
    fun setLandMark(landmark: Landmark){
        this.landmark = landmark
    }

    override fun start() {
        page = -1
        hasNext = true
        loadMoreComments()
    }

    override fun loadMoreComments() {
        if (this.hasNext) {
            Domains.exhibitionDomain.loadExhibitionComments(view.argId, page + 1).enqueue(object : AbsCallback<Pager<Comment>>() {
                override fun onBusinessSuccess(model: Model<Pager<Comment>>) {
                    // page advances only on success, so a failed request retries the same page;
                    // after start, page -1 requests 0, and success sets page to 0 so the next call
                    // asks for 1.
                    page++
                    hasNext = model.data!!.hasNext
                    val commentAdapter = view.commentAdapter
                    // The first page replaces any list left from before a refresh and writes the
                    // total into the header; later pages are appended.
                    if (page == 0) {
                        // 评论总数
                        val commentHeaderTV = view.commentHeaderTV
                        commentHeaderTV.text = "全部评论（${model.data!!.totalElements}）"
                        commentAdapter.setNewData(model.data!!.content)
                    } else {
                        commentAdapter.addData(model.data!!.content)
                    }
                }

                override fun onComplete() {
                    view.commentAdapter.loadMoreComplete()
                    view.swipeRefreshLayout.isRefreshing = false
                    // The empty footer is shown only while no comments exist after a load finishes.
                    // view is the comments fragment (exhibition or landmark comments).
                    if (view.commentAdapter.data.isEmpty()) {
                        view.commentAdapter.setFooterView(inflate((view as android.support.v4.app.Fragment).context!!, R.layout.view_empty))
                    } else {
                        view.commentAdapter.removeAllFooterView()
                    }
                }

            })
        } else {
            // No pages remain, so load-more is ended without sending a request.
            view.commentAdapter.loadMoreEnd(false)
        }
    }

    override fun onlikeComment() {
        // selectedComment must be set before this call; it is read once so the callback updates
        // that same object.
        val comment = view.commentAdapter.selectedComment!!
        Domains.exhibitionDomain.likeComment(comment.id, !comment.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                // The count changes from the old like state before it flips: liked with 5 likes
                // becomes unliked with 4.
                comment.likeCount = if (comment.isLike) comment.likeCount - 1 else comment.likeCount + 1
                comment.isLike = !comment.isLike
                view.commentAdapter.notifyDataSetChanged()
            }
        })
    }

    override fun onDeleteComment() {
        QMUIDialog.MessageDialogBuilder((view as Fragment).context)
                .setTitle("删除评论")
                .setMessage("确定删除该评论吗？")
                .addAction("取消") { dialog, _ ->
                    dialog.dismiss()
                }
                .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->
                    Domains.exhibitionDomain.delete(view.commentAdapter.selectedComment!!.id).enqueue(object : AbsCallback<Unit>() {
                        override fun onBusinessSuccess(model: Model<Unit>) {
                            val commentHeaderTV = view.commentHeaderTV
                            // The prefix decrement stores the lowered count on the landmark and
                            // shows it, so 10 becomes 9.
                            commentHeaderTV.text = "全部评论（${--landmark!!.commentCount}）"
                            val commentAdapter = view.commentAdapter
                            commentAdapter.data.remove(commentAdapter.selectedComment)
                            commentAdapter.notifyDataSetChanged()
                        }

                        override fun onComplete() {
                            dialog.dismiss()
                        }
                    })

                }.show()

    }
}
