/*
 * Presents a landmark review's detail page. It fetches the review, pages in its comments or its
 * likers, and sends follow, like, collect, comment and delete requests, each as an asynchronous
 * call. Results go back to the view through its callbacks and its comments adapter. The comment
 * list and the liker list share the same page and hasNext counters, so they page in one sequence.
 * Actions that change server data post a RefreshEvent on the default EventBus, and most of them do
 * nothing until detail has loaded.
 */
package com.dw.artree.ui.found.landmarkreviewdetail

import com.chad.library.adapter.base.entity.MultiItemEntity
import android.support.v4.app.Fragment
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.inflate
import com.dw.artree.model.CollectModel
import com.dw.artree.model.Comment
import com.dw.artree.model.ExhibitionReviewDetail
import com.dw.utils.tinker.util.ArtreeApplicationContext
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import kotlin.Unit
import org.greenrobot.eventbus.EventBus

import com.dw.artree.model.User
/**
 * Holds the review detail and paging state for the view it is built with; the view supplies the
 * review id, the comments adapter and the comment input widgets.
 */
class LandmarkReviewDetailPresenter(val view: LandmarkReviewDetailContract.View) : LandmarkReviewDetailContract.Presenter {
    /**
     * Both requests are sent at once without waiting on each other, so the comments can arrive
     * before the detail.
     */
    override fun start() {
        loadDetail()
        loadMoreComments()
    }

    /**
     * Starts at -1 because each fetch asks for page + 1, so the first request asks for page 0;
     * page 0 replaces the list and later pages append.
     */
    override var page = -1
    /**
     * Taken from the server's last page; while it is false, further load requests only tell the
     * adapter that loading has ended.
     */
    override var hasNext = true
    /**
     * Stays null until the first detail response arrives, and the follow, delete, like, comment
     * and collect actions return early while it is null.
     */
    override var detail: ExhibitionReviewDetail? = null
    /**
     * Assigned only in the comments callback's onComplete, so loadLikeList's onComplete needs a
     * comments load to have finished first or it fails on access.
     */
    private lateinit var emptyLayout: LinearLayout

    override fun loadDetail() {
        Domains.exhibitionDomain.loadLandmarkDetail(view.id).enqueue(object : AbsCallback<ExhibitionReviewDetail>() {
            override fun onBusinessSuccess(model: Model<ExhibitionReviewDetail>) {
                // Replaces the whole detail each time, so re-fetching after a follow picks up the
                // new author state.
                detail = model.data!!
                view.loadDetailSucess()
            }

            // Business errors are silently ignored here
            override fun onBusinessException(code: String, message: String?) {
            }
        })
    }

    override fun loadMoreComments() {
        if (hasNext) {
            // The next page is requested, and the counter advances only once that page arrives, so
            // a failed load is asked for again on the next try.
            val requested = page + 1
            Domains.exhibitionDomain.loadComments(view.id, requested)
                    .enqueue(object : AbsCallback<Pager<Comment>>() {
                        override fun onBusinessSuccess(model: Model<Pager<Comment>>) {
                            // A page that is no longer the next one (the list was reset or the
                            // same page arrived already) is dropped.
                            if (requested != page + 1) return
                            // For example, with page -1 the request is for 0, page becomes 0 and
                            // the list is replaced; the next request is for 1 and its items are
                            // appended.
                            page++
                            hasNext = model.data!!.hasNext
                            if (page == 0) {
                                view.commentsAdapter.setNewData(model.data!!.content as List<MultiItemEntity>)
                            } else {
                                view.commentsAdapter.addData(model.data!!.content!! as List<MultiItemEntity>)
                            }

                        }

                        // Runs after every response, so a load-more spinner is stopped even when
                        // the page was dropped or failed.
                        override fun onComplete() {
                            view.commentsAdapter.loadMoreComplete()

                            // A new empty view is inflated and set as the footer on each
                            // completion, and emptyLayout then points at that newest one.
                            val emptyView =
                                    inflate(ArtreeApplicationContext.context,
                                            R.layout.view_empty)
                            emptyLayout = emptyView.findViewById(R.id.empty_layout)
                            view.commentsAdapter.setFooterView(emptyView)
                            // Checks the adapter's whole list, not just this page, so the empty
                            // hint shows only when there is no row at all.
                            if (view.commentsAdapter.data.isEmpty()) {
                                emptyLayout.visibility = View.VISIBLE
                            } else {
                                emptyLayout.visibility = View.GONE
                            }
                        }
                    })
        } else {
            // Passing false tells the adapter that loading has ended, and no request is sent.
            view.commentsAdapter.loadMoreEnd(false)
        }
    }

    /**
     * Reuses the comment paging counters and the same adapter, so the same counters serve the
     * liker pages, with page 0 replacing the list.
     */
    override fun loadLikeList() {
        if (hasNext) {
            Domains.userDomain.loadLikers("LIKE_LANDMARK_EVA", view.id, page + 1)
                    .enqueue(object : AbsCallback<Pager<User>>() {
                        override fun onBusinessSuccess(model: Model<Pager<User>>) {
                            page++
                            hasNext = model.data!!.hasNext
                            if (page == 0) {
                                view.commentsAdapter.setNewData(model.data!!.content as List<MultiItemEntity>)
                            } else {
                                view.commentsAdapter.addData(model.data!!.content!! as List<MultiItemEntity>)
                            }

                        }

                        override fun onComplete() {
                            view.commentsAdapter.loadMoreComplete()

                            if (view.commentsAdapter.data.isEmpty()) {
                                // Uses the footer layout from the last comments load and swaps its
                                // description for a likers-specific text.
                                emptyLayout.visibility = View.VISIBLE
                                val emptyDescTV =
                                        emptyLayout.findViewById<TextView>(R.id.tv_empty_desc)
                                emptyDescTV.text = "再不点赞，为师要念紧箍咒了"
                            } else {
                                emptyLayout.visibility = View.GONE
                            }
                        }
                    })
        } else {
            view.commentsAdapter.loadMoreEnd(false)
        }
    }

    override fun followAuthor() {
        // Returns without a request while the detail is missing or the author is already followed.
        if (detail == null || detail!!.author.isFollow) {
            return
        }
        Domains.userDomain.follow(detail!!.author.id, true)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        // Reloads the detail to get the new follow state instead of setting the
                        // flag locally.
                        loadDetail()
                        EventBus.getDefault().post(Events.RefreshEvent())
                    }
                })
    }

    override fun delete() {

        if (detail == null)
            return

        // On success the view is told to leave and other screens are told to refresh.
        Domains.exhibitionDomain.delete(detail!!.id)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        EventBus.getDefault().post(Events.RefreshEvent())
                        view.deleteSuccess()
                    }
                })
    }

    override fun like() {
        if (detail == null)
            return

        // Sends the opposite of the current like flag; detail is not updated here, so the flag
        // changes only when the detail is fetched again.
        Domains.exhibitionDomain.landmarkLike(detail!!.id, !detail!!.isLike)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        EventBus.getDefault().post(Events.RefreshEvent())
                    }
                })
    }

    override fun postComment() {
        if (detail == null)
            return
        // Disabled until the request completes, so the button cannot send the same text twice
        // while a post is in flight.
        view.postTV.isEnabled = false
        // A selected comment makes this a reply, and its id is sent as the parent; with none
        // selected the parent is null.
        Domains.exhibitionDomain.postComment(detail!!.id,
                if (view.commentsAdapter.selectedComment != null) view.commentsAdapter.selectedComment!!.id else null,
                view.commentEmojiET.text.toString())
                .enqueue(object : AbsCallback<Comment>() {
                    override fun onBusinessSuccess(model: Model<Comment>) {
                        if (view.commentsAdapter.selectedComment != null) {
                            view.commentsAdapter.selectedComment!!.commentCount = view.commentsAdapter.selectedComment!!.commentCount + 1
                        }

                        //为了构造一级评论作者名
                        model.data!!.father?.let {
                            // Reads the selected comment's author, so a response carrying a father
                            // needs a comment still selected at that moment.
                            it.author = view.commentsAdapter.selectedComment!!.author
                        }


                        view.commentFL.visibility = View.GONE
                        // Resets paging so the next load asks for page 0 and replaces the list; an
                        // older page still in flight, say page 3, no longer equals page + 1 and is
                        // dropped.
                        page = -1
                        hasNext = true
                        loadMoreComments()
                        EventBus.getDefault().post(Events.RefreshEvent())
                        view.postCommentSuccess()
                    }

                    override fun onComplete() {
                        super.onComplete()
                        // Re-enabled on every outcome, success or failure.
                        view.postTV.isEnabled = true
                    }
                })
    }

    override fun likeComment() {
        // Needs a selected comment; the toggle uses its like state at the time of the call.
        val comment = view.commentsAdapter.selectedComment!!
        Domains.exhibitionDomain.likeComment(comment.id, !comment.isLike)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        // Works from the old flag before flipping it, for example liked with 5
                        // likes becomes unliked with 4.
                        comment.likeCount = if (comment.isLike) comment.likeCount - 1 else comment.likeCount + 1
                        comment.isLike = !comment.isLike
                        view.commentsAdapter.notifyDataSetChanged()
                    }
                })
    }

    override fun deleteComment() {
        // Needs the view to be a Fragment, because its context is used to build the dialog.
        QMUIDialog.MessageDialogBuilder((view as Fragment).context).setTitle("删除评论")
                .setMessage("确定删除该评论吗？")
                .addAction("取消") { dialog, _ -> dialog.dismiss() }
                .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->

                    Domains.exhibitionDomain.deleteComment(
                            view.commentsAdapter.selectedComment!!.id)
                            .enqueue(object : AbsCallback<Unit>() {
                                override fun onBusinessSuccess(model: Model<Unit>) {
                                    // Removes the selected comment from the adapter's list in
                                    // place and redraws the list without fetching again.
                                    view.commentsAdapter.data
                                            .remove(view.commentsAdapter.selectedComment)
                                    view.commentsAdapter.notifyDataSetChanged()

                                    EventBus.getDefault().post(Events.RefreshEvent())
                                }

                                override fun onComplete() {
                                    // The dialog closes after the request finishes, whether it
                                    // succeeded or not.
                                    dialog.dismiss()
                                }
                            })

                }
                .show()
    }

    override fun collectAndCancelCollect() {
        if (detail == null) {
            return
        }

        // Chooses between adding and removing the collection by the local flag, which each success
        // then flips.
        if (detail!!.isCollect == false) {
            // The home plate id can be null and is passed on as is, with the review id sent as a
            // string.
            Domains.topicDomain.collects(detail!!.homePlate?.id,
                    detail!!.id.toString(),
                    "EVALUATION")
                    .enqueue(object : AbsCallback<CollectModel>() {
                        override fun onBusinessSuccess(model: Model<CollectModel>) {
                            detail!!.isCollect = true
                            view.collectSuccess()
                        }
                    })
        } else {
            Domains.topicDomain.deleteCollect(detail!!.homePlate?.id,
                    detail!!.id.toString(),
                    "EVALUATION")
                    .enqueue(object : AbsCallback<Unit>() {
                        override fun onBusinessSuccess(model: Model<Unit>) {
                            detail!!.isCollect = false
                            view.cancelCollect()
                        }
                    })
        }
    }


}
