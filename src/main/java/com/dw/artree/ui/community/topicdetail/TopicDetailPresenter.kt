package com.dw.artree.ui.community.topicdetail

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
import com.dw.artree.model.TopicDetail
import com.dw.artree.model.User
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dw.utils.tinker.util.ArtreeApplicationContext
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import org.greenrobot.eventbus.EventBus

/**
 * Presenter for a topic detail screen. It loads the topic, pages comments or likers into the
 * view's single adapter, and sends follow, like, comment, delete and collect requests, updating
 * the view from each callback.
 */
class TopicDetailPresenter(val view: TopicDetailContract.View) : TopicDetailContract.Presenter {

    /**
     * Shared by loadMoreComments and loadLikeList, so both lists advance one cursor. It is set
     * from each response's hasNext and, once false, turns further load calls into loadMoreEnd.
     */
    override var hasNext: Boolean = true
    /**
     * Index of the last page received. -1 means nothing has been loaded yet.
     */
    override var page = -1
    /**
     * Null until the first loadDetail succeeds. The follow, delete, like, postComment and collect
     * actions do nothing while it is null.
     */
    override var detail: TopicDetail? = null
    /**
     * Footer view inflated in the comments onComplete. It is shown only when the adapter holds no
     * items.
     */
    private lateinit var emptyLayout: LinearLayout

    /**
     * Resets the cursor, then fires the detail request and the first comments request without
     * waiting for either.
     */
    override fun start() {
        page = -1
        loadDetail()
        loadMoreComments()
    }

    /**
     * Replaces detail with the server copy on each success. followAuthor and like call this again
     * to pick up changed flags instead of editing detail locally.
     */
    override fun loadDetail() {
        Domains.topicDomain.loadDetail(view.id).enqueue(object : AbsCallback<TopicDetail>() {
            override fun onBusinessSuccess(baseModel: Model<TopicDetail>) {
                detail = baseModel.data!!
                view.loadDetailSucess()
            }
        })
    }

    override fun loadMoreComments() {
        if (hasNext) {
            // page starts at -1 and advances as pages arrive, so the first request asks for page 0;
            // start() resets it to -1 so a reload begins at 0 again.
            Domains.topicDomain.loadComments(view.id, page + 1).enqueue(object : AbsCallback<Pager<Comment>>() {
                override fun onBusinessSuccess(baseModel: Model<Pager<Comment>>) {
                    // The cursor advances only on success, so after a failed request the next call
                    // asks for the same page again.
                    page++
                    hasNext = baseModel.data!!.hasNext
                    // For example, the first success moves page from -1 to 0 and replaces the
                    // adapter data; the next moves it to 1 and appends.
                    if (page == 0) {
                        view.commentsAdapter.setNewData(baseModel.data!!.content as List<MultiItemEntity>)
                    } else {
                        view.commentsAdapter.addData(baseModel.data!!.content as List<MultiItemEntity>)
                    }
                }

                // Runs after the request finishes, whether or not the business call succeeded. It
                // inflates a fresh empty footer each time and sets it on the adapter.
                override fun onComplete() {
                    view.commentsAdapter.loadMoreComplete()
                    val emptyView = inflate(ArtreeApplicationContext.context, R.layout.view_empty)
                    emptyLayout = emptyView.findViewById(R.id.empty_layout) as LinearLayout
                    view.commentsAdapter.setFooterView(emptyView)
                    if (view.commentsAdapter.data.isEmpty()) {
                        emptyLayout.visibility = View.VISIBLE
                    } else {
                        emptyLayout.visibility = View.GONE
                    }
                }
            })
        } else {
            // The adapter is told loading has ended and no request is sent.
            view.commentsAdapter.loadMoreEnd(false)
        }
    }

    override fun loadLikeList() {
        if (hasNext) {
            // Same paging flow as loadMoreComments, but it fills the adapter with users who liked
            // the topic.
            Domains.userDomain.loadLikers("LIKE_TOPIC", view.id, page + 1).enqueue(object : AbsCallback<Pager<User>>() {
                override fun onBusinessSuccess(baseModel: Model<Pager<User>>) {
                    page++
                    hasNext = baseModel.data!!.hasNext
                    if (page == 0) {
                        view.commentsAdapter.setNewData(baseModel.data!!.content as List<MultiItemEntity>)
                    } else {
                        view.commentsAdapter.addData(baseModel.data!!.content as List<MultiItemEntity>)
                    }
                }

                // emptyLayout is only assigned in the comments onComplete, so until
                // loadMoreComments has completed once there is no footer to update.
                override fun onComplete() {
                    view.commentsAdapter.loadMoreComplete()
                    if (!::emptyLayout.isInitialized) return
                    if (view.commentsAdapter.data.isEmpty()) {
                        emptyLayout.visibility = View.VISIBLE
                        (emptyLayout.findViewById(R.id.tv_empty_desc) as TextView).text = "再不点赞，为师要念紧箍咒了"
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
        // Only follows. When the author is already followed the call does nothing, and no unfollow
        // request exists here.
        if (detail != null && !detail!!.author.isFollow) {
            Domains.userDomain.follow(detail!!.author.id, true).enqueue(object : AbsCallback<Unit>() {
                override fun onBusinessSuccess(baseModel: Model<Unit>) {
                    loadDetail()
                    // After the follow, detail is reloaded and a RefreshEvent is posted so other
                    // EventBus subscribers can refresh.
                    EventBus.getDefault().post(Events.RefreshEvent())
                }
            })
        }
    }

    override fun delete() {
        if (detail != null) {
            Domains.topicDomain.delete(detail!!.id).enqueue(object : AbsCallback<Unit>() {
                override fun onBusinessSuccess(baseModel: Model<Unit>) {
                    view.deleteSuccess()
                }
            })

        }
    }

    override fun like() {
        if (detail != null) {
            // Sends the opposite of the current isLike, so each call toggles. The new state
            // reaches the screen through loadDetail, not a local edit.
            Domains.topicDomain.like(detail!!.id, !detail!!.isLike).enqueue(object : AbsCallback<Unit>() {
                override fun onBusinessSuccess(baseModel: Model<Unit>) {
                    loadDetail()
                    EventBus.getDefault().post(Events.RefreshEvent())
                }
            })
        }
    }

    override fun postComment() {
        if (detail != null) {
            // Disabled while the request is in flight so repeated taps don't post twice.
            // onComplete re-enables it whether or not the post succeeded.
            view.postTV.isEnabled = false
            // Sends the selected comment's id, or null when none is selected, together with the
            // typed text.
            Domains.topicDomain.postComment(detail!!.id, view.commentsAdapter.selectedComment?.id, view.commentEmojiET.text.toString()).enqueue(object : AbsCallback<Comment>() {
                override fun onBusinessSuccess(baseModel: Model<Comment>) {
                    view.commentFL.visibility = View.GONE
                    // Gives the new comment a fixed relative-time label rather than the server's
                    // value.
                    baseModel.data!!.momentCreatedDate = "1秒前"
                    // Inserted at the top of the local list without reloading, so page and hasNext
                    // stay unchanged.
                    view.commentsAdapter.data.add(0, baseModel.data)
                    view.commentsAdapter.notifyDataSetChanged()
                    EventBus.getDefault().post(Events.RefreshEvent())
                    view.postCommentSuccess()
                }

                override fun onComplete() {
                    super.onComplete()
                    view.postTV.isEnabled = true
                }
            })
        }
    }

    override fun likeComment() {
        // Requires a selected comment; the !! throws if none is set.
        val comment = view.commentsAdapter.selectedComment!!
        Domains.topicDomain.likeComment(comment.id, !comment.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(baseModel: Model<Unit>) {
                // The count is computed from the old isLike before the flag is flipped. For
                // example, isLike false with 3 likes becomes 4 likes and isLike true.
                comment.likeCount = if (comment.isLike) comment.likeCount - 1 else comment.likeCount + 1
                comment.isLike = !comment.isLike
                view.commentsAdapter.notifyDataSetChanged()
            }
        })
    }

    override fun deleteComment() {
        // The view must be a Fragment, since its context is taken through this cast.
        val builder = QMUIDialog.MessageDialogBuilder((view as Fragment).context)
        builder.setTitle("删除评论").setMessage("确定删除该评论吗？").addAction("取消"
        ) { dialog, _ ->
            dialog.dismiss()
        }.addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE
        ) { dialog, _ ->
            val selectedComment = view.commentsAdapter.selectedComment!!
            // The selection is read when the delete button is tapped, not when the dialog opens.
            Domains.topicDomain.deleteComment(selectedComment.id).enqueue(object : AbsCallback<Unit>() {
                override fun onBusinessSuccess(baseModel: Model<Unit>) {
                    // The comment removed is the one whose id was sent, even if the selection
                    // changed meanwhile.
                    view.commentsAdapter.data.remove(selectedComment)
                    view.commentsAdapter.notifyDataSetChanged()
                    EventBus.getDefault().post(Events.RefreshEvent())
                }

                override fun onComplete() {
                    // Closes the dialog once the request finishes, whether or not the delete
                    // succeeded.
                    dialog.dismiss()
                }
            })
        }.show()
    }

    /**
     * Toggles the collect state from detail.isCollect. On success it updates that flag directly
     * instead of reloading detail.
     */
    override fun collectAndCancelCollect() {
        if (detail == null) {
            return
        }
        if (!detail!!.isCollect) {
            // The collect request is keyed by the topic's plateId, its id as a string and the type
            // "TOPIC". deleteCollect uses the same three values.
            Domains.topicDomain.collects(detail!!.plateId, detail!!.id.toString(), "TOPIC").enqueue(object : AbsCallback<CollectModel>() {
                override fun onBusinessSuccess(model: Model<CollectModel>) {
                    detail!!.isCollect = true
                    view.collectSuccess()
                }
            })
        } else {
            Domains.topicDomain.deleteCollect(detail!!.plateId, detail!!.id.toString(), "TOPIC").enqueue(object : AbsCallback<Unit>() {
                override fun onBusinessSuccess(baseModel: Model<Unit>) {
                    detail!!.isCollect = false
                    view.cancelCollect()
                }
            })
        }
    }

}
