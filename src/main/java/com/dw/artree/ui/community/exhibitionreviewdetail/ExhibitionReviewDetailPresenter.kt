/*
 * Drives an exhibition review detail screen: it loads the review, pages its comments or its likers
 * into the view's shared adapter, and sends follow, like, delete, comment and collect requests.
 * Each action is an asynchronous request whose success callback updates the view or the fields
 * held here. Changes that affect other screens post a RefreshEvent on the default EventBus. The
 * page and hasNext fields are shared by both paged lists, and most actions do nothing until detail
 * has been loaded.
 */
package com.dw.artree.ui.community.exhibitionreviewdetail

import com.dw.artree.model.User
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
import org.greenrobot.eventbus.EventBus

/**
 * Des:观展评价详情
 */
class ExhibitionReviewDetailPresenter(val view: ExhibitionReviewDetailContract.View) : ExhibitionReviewDetailContract.Presenter {

    /**
     * Null until loadDetail succeeds; followAuthor, delete, like, postComment and
     * collectAndCancelCollect all return without a request while it is null.
     */
    override var detail: ExhibitionReviewDetail? = null
    /**
     * Paging starts at -1 so the first request asks for page 0, and page 0 is the signal to replace
     * rather than append adapter data.
     */
    override var page: Int = -1
    /**
     * Set from each page's hasNext; once false, further load calls only end the adapter's
     * load-more instead of requesting.
     */
    override var hasNext: Boolean = true
    /**
     * Points at the empty view that loadMoreComments most recently made the adapter footer;
     * loadLikeList reuses it.
     */
    private lateinit var emptyLayout: LinearLayout


    /**
     * Both requests are started together and finish in any order; comments do not wait for the
     * detail.
     */
    override fun start() {
        loadDetail()
        loadMoreComments()
    }

    /**
     * Uses the view's id, so it also reloads after a follow to pick up the new isFollow flag. On
     * success the data is read with !!, so a success with no data throws instead of leaving detail
     * null.
     */
    override fun loadDetail() {
        Domains.exhibitionDomain.loadDetail(view.id).enqueue(object : AbsCallback<ExhibitionReviewDetail>() {
            override fun onBusinessSuccess(model: Model<ExhibitionReviewDetail>) {
                detail = model.data!!
                view.loadDetailSucess()
            }

            override fun onBusinessException(code: String, message: String?) {
                // failures are ignored
            }
        })
    }


    /**
     * From the starting page of -1, the first success takes page to 0 and replaces the list; the
     * next call requests 1, takes page to 1 and appends.
     */
    override fun loadMoreComments() {
        if (hasNext) {
            // The next page is requested, and page advances only once it arrives, so a failed
            // request is asked for again.
            Domains.exhibitionDomain.loadComments(view.id, page + 1).enqueue(object : AbsCallback<Pager<Comment>>() {
                override fun onBusinessSuccess(model: Model<Pager<Comment>>) {
                    page++
                    hasNext = model.data!!.hasNext
                    // The page's content list is cast as a whole to List<MultiItemEntity> so it
                    // can be passed to setNewData.
                    if (page == 0) view.commentsAdapter.setNewData((model.data!!.content) as List<MultiItemEntity>) else view.commentsAdapter.addData(model.data!!.content!!)
                }

                // Runs after success and failure alike: it ends the load-more state, inflates a
                // fresh empty view, makes it the footer and shows it only when the adapter holds
                // no items.
                override fun onComplete() {
                    view.commentsAdapter.loadMoreComplete()
                    val view = inflate(ArtreeApplicationContext.context, R.layout.view_empty)
                    emptyLayout = view.findViewById(R.id.empty_layout)
                    this@ExhibitionReviewDetailPresenter.view.commentsAdapter.setFooterView(view)
                    if (this@ExhibitionReviewDetailPresenter.view.commentsAdapter.data.isEmpty()) {
                        emptyLayout.setVisibility(View.VISIBLE)
                    } else {
                        emptyLayout.setVisibility(View.GONE)
                    }
                }
            })
        } else {
            // No request is made here; the adapter is only told that loading has ended.
            view.commentsAdapter.loadMoreEnd(false)
        }
    }

    /**
     * 加载点赞列表
     */
    override fun loadLikeList() {
        // Uses the same page, hasNext and adapter as loadMoreComments, so the page requested here
        // follows on from whatever the last paged list reached.
        if (hasNext) {
            // The literal type tells the likers endpoint that these are likes on this review,
            // keyed by the view's id.
            Domains.userDomain.loadLikers("LIKE_EXH_EVA", view.id, page + 1).enqueue(object : AbsCallback<Pager<User>>() {
                override fun onBusinessSuccess(model: Model<Pager<User>>) {
                    page++
                    hasNext = model.data!!.hasNext
                    if (page == 0) view.commentsAdapter.setNewData((model.data!!.content) as List<MultiItemEntity>) else view.commentsAdapter.addData(model.data!!.content!!)
                }

                override fun onComplete() {
                    view.commentsAdapter.loadMoreComplete()
                    // emptyLayout is lateinit and only assigned in loadMoreComments' onComplete;
                    // until that has run there is no footer to update.
                    if (!::emptyLayout.isInitialized) return
                    // When no likers came back, the shared empty view is shown with a
                    // likes-specific message in place of its default text.
                    if (this@ExhibitionReviewDetailPresenter.view.commentsAdapter.data.isEmpty()) {
                        emptyLayout.setVisibility(View.VISIBLE)
                        val emptyTxt = emptyLayout.findViewById<TextView>(R.id.tv_empty_desc)
                        emptyTxt.setText("再不点赞，为师要念紧箍咒了")

                    } else {
                        emptyLayout.setVisibility(View.GONE)
                    }
                }
            })
        } else {
            view.commentsAdapter.loadMoreEnd(false)
        }
    }

    /**
     * 关注作者
     */
    override fun followAuthor() {
        // Only sends a follow request; nothing happens if the author is already followed.
        if (detail != null) {
            if (!detail!!.author.isFollow) {
                Domains.userDomain.follow(detail!!.author.id, true).enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        loadDetail()
                        EventBus.getDefault().post(Events.RefreshEvent())
                    }
                })
            }
        }
    }


    override fun delete() {
        if (detail != null) {
            // The view is told only after the server confirms; nothing happens on failure.
            Domains.exhibitionDomain.delete(detail!!.id).enqueue(object : AbsCallback<Unit>() {
                override fun onBusinessSuccess(model: Model<Unit>) {
                    EventBus.getDefault().post(Events.RefreshEvent())
                    view.deleteSuccess()
                }
            })
        }
    }

    override fun like() {
        if (detail != null) {
            // Sends the opposite of the current isLike. detail itself is not updated here, so its
            // flag keeps the old value until detail is loaded again.
            Domains.exhibitionDomain.like(detail!!.id, !detail!!.isLike).enqueue(object : AbsCallback<Unit>() {
                override fun onBusinessSuccess(model: Model<Unit>) {
                    EventBus.getDefault().post(Events.RefreshEvent())
                }
            })
        }
    }

    /**
     * 回复评论
     */
    override fun postComment() {
        if (detail != null) {
            // The send button stays disabled until onComplete, so repeated taps cannot send the
            // same text twice.
            view.postTV.setEnabled(false)
            // A null selectedComment id sends a top-level comment; otherwise the text is a reply
            // to that comment.
            Domains.exhibitionDomain.postComment(detail!!.id, view.commentsAdapter.selectedComment?.id, view.commentEmojiET.text.toString()).enqueue(object : AbsCallback<Comment>() {
                override fun onBusinessSuccess(model: Model<Comment>) {
                    if (view.commentsAdapter.selectedComment != null) {
                        // Bumps the local reply count so the replied-to comment shows the new
                        // count without a reload.
                        view.commentsAdapter.selectedComment!!.commentCount = view.commentsAdapter.selectedComment!!.commentCount + 1
                    }
                    model.data!!.father?.author = view.commentsAdapter.selectedComment!!.author

                    view.commentFL.setVisibility(View.GONE)
                    // Resetting to -1 and true makes the next load request page 0 and replace the
                    // list, so the new comment appears in server order.
                    page = -1
                    hasNext = true
                    loadMoreComments()
                    EventBus.getDefault().post(Events.RefreshEvent())
                    view.postCommentSuccess()
                }

                override fun onComplete() {
                    super.onComplete()
                    view.postTV.setEnabled(true)
                }
            })
        }
    }

    override fun likeComment() {
        val comment = view.commentsAdapter.selectedComment
        // The request asks for the opposite of the comment's current like state.
        Domains.exhibitionDomain.likeComment(comment!!.id, !comment.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                // The count moves against the old flag: a liked comment with 5 likes drops to 4
                // and becomes unliked; an unliked one with 5 rises to 6.
                comment.likeCount = if (comment.isLike) comment.likeCount - 1 else comment.likeCount + 1
                comment.isLike = !comment.isLike
                view.commentsAdapter.notifyDataSetChanged()
            }
        })
    }

    override fun deleteComment() {
        // Needs the view to be a Fragment to get a Context for the dialog.
        val builder = QMUIDialog.MessageDialogBuilder((view as Fragment).context)
        builder.setTitle("删除评论")
                .setMessage("确定删除该评论吗？")
                .addAction("取消") { dialog, index -> dialog.dismiss() }
                .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, index ->
                    val selectedComment = view.commentsAdapter.selectedComment!!
                    Domains.exhibitionDomain.deleteComment(selectedComment.id).enqueue(object : AbsCallback<Unit>() {
                        override fun onBusinessSuccess(model: Model<Unit>) {
                            // The comment removed is the one whose id was sent, even if the
                            // selection changed meanwhile.
                            view.commentsAdapter.data.remove(selectedComment)
                            view.commentsAdapter.notifyDataSetChanged()
                            EventBus.getDefault().post(Events.RefreshEvent())
                        }

                        override fun onComplete() {
                            // The dialog closes whether the delete succeeded or failed.
                            dialog.dismiss()
                        }
                    })
                }
                .show()
    }

    /**
     * 收藏与取消收藏
     */
    override fun collectAndCancelCollect() {

        // Nothing is sent until the detail has been loaded.
        if(detail == null){
            return
        }

        // The current isCollect flag chooses between adding and removing the collection, both
        // typed as EVALUATION and keyed by the review's id.
        if (!detail!!.isCollect) {
            //添加收藏
            Domains.topicDomain.collects(detail!!.homePlate?.id, detail!!.id.toString(), "EVALUATION").enqueue(object : AbsCallback<CollectModel>() {
                override fun onBusinessSuccess(model: Model<CollectModel>) {
                    view.apply {
                        // The local flag flips only after the server confirms, so a failed request
                        // leaves the button state unchanged.
                        detail!!.isCollect = true
                        collectSuccess()
                    }
                }
            })
        } else {
            //取消收藏
            Domains.topicDomain.deleteCollect(detail!!.homePlate?.id, detail!!.id.toString(), "EVALUATION").enqueue(object : AbsCallback<Unit>() {
                override fun onBusinessSuccess(model: Model<Unit>) {
                    view.apply {
                        detail!!.isCollect = false
                        cancelCollect()
                    }
                }
            })
        }
    }
}
