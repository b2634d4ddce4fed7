/*
 * Loads, posts, deletes and likes comments for the video whose id is the view's dataId, and writes
 * each result into the view's shared commentsAdapter. The comment and liker loaders both read and
 * advance the same page and hasNext fields. Switching lists without resetting these to -1 and true
 * therefore carries on from the other list's cursor. The like and delete actions use the adapter's
 * selectedComment, which must be set first. Posting sends selectedComment's id, or null when
 * nothing is selected. Results go back through the view's success callbacks and EventBus refresh
 * events.
 */
package com.dw.artree.ui.publish.video

import com.chad.library.adapter.base.entity.MultiItemEntity
import android.support.v4.app.Fragment
import android.view.View
import android.widget.LinearLayout

import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.inflate
import com.dw.artree.model.Comment
import com.dw.artree.model.User
import com.dw.utils.tinker.util.ArtreeApplicationContext
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

import org.greenrobot.eventbus.EventBus

class CommentBottomSheetPresenter constructor(val view: CommentBottomSheetContract.View) : CommentBottomSheetContract.Presenter {

    /**
     * Reassigned on every load completion to the empty layout inside the newly inflated footer.
     */
    private lateinit var emptyLayout: LinearLayout
    /**
     * Starts at -1 so the first page + 1 requests page 0, which replaces the adapter data
     * instead of appending.
     */
    override var page: Int = -1
    override var hasNext = true

    override fun start() {}

    /**
     * Each call asks for page + 1 and advances page when it arrives; once hasNext is false, it
     * only tells the adapter that loading has ended.
     */
    override fun getVideoCommentList() {
        if (hasNext) {
            // With a null dataId no request is sent, and the adapter's loading state is left as it
            // was.
            view.dataId?.let {
                // dataId is parsed with toLong, so it must hold a decimal number.
                Domains.videoDomain
                        .getVideoCommentList(it.toLong(), page + 1)
                        .enqueue(object : AbsCallback<Pager<Comment>>() {
                            override fun onBusinessSuccess(model: Model<Pager<Comment>>) {
                                // page advances only on business success, so after a failure the
                                // next call asks for the same page number again.
                                page++
                                model.data?.let {
                                    hasNext = it.hasNext
                                    // totalElements is the server's total count, not the size of
                                    // this page.
                                    view.commentCount = it.totalElements
                                    if (page == 0) {
                                        view.commentsAdapter.setNewData((it.content) as List<MultiItemEntity>)
                                    } else {
                                        view.commentsAdapter.addData(it.content)
                                    }
                                }
                                view.getCommentListSuccess()
                            }

                            // Ends the adapter's loading state, then swaps in a fresh empty-view
                            // footer that is shown only when the adapter holds no items.
                            override fun onComplete() {
                                view.commentsAdapter.loadMoreComplete()

                                val emptyView = inflate(ArtreeApplicationContext.context, R.layout.view_empty)
                                emptyLayout = emptyView.findViewById(R.id.empty_layout)
                                view.commentsAdapter.setFooterView(emptyView)

                                if (view.commentsAdapter.data.isEmpty()) {
                                    emptyLayout.visibility = View.VISIBLE
                                } else {
                                    emptyLayout.visibility = View.GONE
                                }
                            }
                        })
            }
        } else {
            view.commentsAdapter.loadMoreEnd(false)
        }
    }

    /**
     * Only type 1 puts the returned comment at the top of the list and increments commentCount;
     * other types leave the list as it is but still send the refresh events.
     */
    override fun postVideoComments(content: String, type: Int) {
        view.dataId?.let {
            Domains.videoDomain
                    .postVideoComments(content, view.commentsAdapter.selectedComment?.id, it.toLong())
                    .enqueue(object : AbsCallback<Comment>() {
                        override fun onBusinessSuccess(model: Model<Comment>) {
                            // model.data!! throws if a success response carries no body.
                            model.data!!.let {
                                // Gives the new comment a fixed relative-time label for local
                                // display.
                                it.momentCreatedDate = "1秒前"
                                if (type == 1) {
                                    view.commentsAdapter.data.add(0, it)
                                    view.commentCount++
                                }
                            }

                            // The sticky event stays available to EventBus subscribers that
                            // register later; the plain RefreshEvent reaches only current
                            // subscribers.
                            val event = Events.Event()
                            event.refreshtype = "type_add"
                            EventBus.getDefault().postSticky(Events.RefreshEvents(event))
                            EventBus.getDefault().post(Events.RefreshEvent())

                            view.postCommentSuccess()
                        }

                        override fun onComplete() {
                            super.onComplete()
                            // The post button is disabled once the request finishes.
                            view.tv_post.isEnabled = false
                        }
                    })
        }
    }

    override fun deleteVideoComments() {
        // view is cast to Fragment to get a Context, so this presenter needs a Fragment-backed
        // view. The request is sent, and selectedComment is read, only when the user taps the
        // delete action.
        QMUIDialog.MessageDialogBuilder((view as Fragment).context).setTitle("删除评论").setMessage("确定删除该评论吗？")
                .addAction("取消") { dialog, index -> dialog.dismiss() }
                .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->

                    Domains.videoDomain
                            .deleteVideoComments(view.commentsAdapter.selectedComment!!.id)
                            .enqueue(object : AbsCallback<Unit>() {
                                override fun onBusinessSuccess(model: Model<Unit>) {
                                    view.commentsAdapter.let {
                                        // Removes the selected comment from the list by equality,
                                        // then redraws the whole list.
                                        it.data.remove(it.selectedComment)
                                        it.notifyDataSetChanged()
                                    }
                                    val refreshEvent = Events.Event()
                                    refreshEvent.refreshtype = "type_del"
                                    EventBus.getDefault().post(Events.RefreshEvent())

                                    view.getCommentListSuccess()
                                }

                                override fun onComplete() {
                                    // The dialog closes only when the request completes, so it
                                    // stays open while the request runs.
                                    dialog.dismiss()
                                }
                            })
                }.show()
    }

    /**
     * Sends the negated isLike as the wanted state and applies the same toggle locally on success.
     * For example, isLike false and likeCount 3 sends true, then leaves isLike true and likeCount
     * 4; a second call sends false and goes back to 3.
     */
    override fun postLikeVideoComments() {
        Domains.videoDomain
                .postLikeVideoComments(view.commentsAdapter.selectedComment!!.id, !view.commentsAdapter.selectedComment!!.isLike)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        view.commentsAdapter.selectedComment!!.isLike = !view.commentsAdapter.selectedComment!!.isLike
                        // The ++ or -- already changes likeCount, and the block then yields that
                        // new value, so the assignment stores it again.
                        view.commentsAdapter.selectedComment!!.likeCount = if (view.commentsAdapter.selectedComment!!.isLike) {
                            view.commentsAdapter.selectedComment!!.likeCount++
                            view.commentsAdapter.selectedComment!!.likeCount
                        } else {
                            view.commentsAdapter.selectedComment!!.likeCount--
                            view.commentsAdapter.selectedComment!!.likeCount
                        }
                        view.commentsAdapter.notifyDataSetChanged()
                    }
                })
    }

    override fun postAbuseVideoComments() {}

    /**
     * Loads likers of the same video through the user domain with type "LIKE_VIDEO". It pages the
     * same way as the comments and fills the same adapter.
     */
    override fun getVideoLikeList() {
        if (hasNext) {
            view.dataId?.let {
                Domains.userDomain
                        .loadLikers(type = "LIKE_VIDEO", objId = it.toLong(), page = page + 1)
                        .enqueue(object : AbsCallback<Pager<User>>() {
                            override fun onBusinessSuccess(model: Model<Pager<User>>) {
                                page++
                                model.data?.let {
                                    hasNext = it.hasNext
                                    view.likeCount = it.totalElements
                                    if (page == 0) {
                                        view.commentsAdapter.setNewData((it.content) as List<MultiItemEntity>)
                                    } else {
                                        view.commentsAdapter.addData(it.content)
                                    }
                                }
                                view.getLikeListSuccess()
                            }

                            override fun onComplete() {
                                view.commentsAdapter.loadMoreComplete()

                                val emptyView = inflate(ArtreeApplicationContext.context, R.layout.view_empty)
                                emptyLayout = emptyView.findViewById(R.id.empty_layout)
                                view.commentsAdapter.setFooterView(emptyView)

                                // Unlike the comment list, the empty layout stays hidden even when
                                // no likers are loaded.
                                emptyLayout.visibility = View.GONE
                            }
                        })
            }
        } else {
            // Passing false to loadMoreEnd keeps the adapter's end-of-data footer visible.
            view.commentsAdapter.loadMoreEnd(false)
        }
    }
}
