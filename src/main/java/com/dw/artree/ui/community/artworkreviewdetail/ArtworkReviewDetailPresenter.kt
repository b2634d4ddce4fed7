/*
 * Runs an artwork review detail screen. It loads the detail and pages of comments or likers
 * through Domains, and hands the results to the view contract and its commentsAdapter. Each call
 * is enqueued with an AbsCallback whose onBusinessSuccess updates the shared state (detail, page,
 * hasNext) or the adapter. Several actions then post a RefreshEvent on the default EventBus. Most
 * artwork actions need detail, which is set only by loadDetail's callback, and the comment actions
 * work on the adapter's selectedComment, which the view sets.
 */
package com.dw.artree.ui.community.artworkreviewdetail

import com.dw.artree.model.User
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
import com.dw.artree.model.ArtworkReviewDetail
import com.dw.artree.model.CollectModel
import com.dw.artree.model.Comment
import com.dw.utils.tinker.util.ArtreeApplicationContext
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import org.greenrobot.eventbus.EventBus

class ArtworkReviewDetailPresenter(val view: ArtworkReviewDetailContract.View) : ArtworkReviewDetailContract.Presenter {

    /**
     * Null until the first successful loadDetail. Follow and like refresh it by refetching rather
     * than editing it.
     */
    override var detail: ArtworkReviewDetail? = null
    /**
     * Index of the last page received. It starts at -1 so the first request is page + 1 = 0.
     * Comment and liker paging share it.
     */
    override var page = -1
    /**
     * Starts true so the first load runs and is then copied from each Pager. Once it is false, the
     * load methods end load-more instead of requesting.
     */
    override var hasNext = true

    private lateinit var emptyLayout: LinearLayout

    /**
     * Both requests are sent at once and may finish in either order, since one fills detail and
     * the other fills the adapter.
     */
    override fun start() {
        loadDetail()
        loadMoreComments()
    }

    override fun loadDetail() {
        Domains.artworkDomain.loadDetail(view.id)
                .enqueue(object : AbsCallback<ArtworkReviewDetail>() {
                    override fun onBusinessSuccess(model: Model<ArtworkReviewDetail>) {
                        detail = model.data!!
                        view.loadDetailSucess()
                    }
                })
    }

    override fun loadMoreComments() {
        if (hasNext) {
            // The page after page is requested, so the first call asks for page 0, and page
            // advances only once it arrives.
            Domains.artworkDomain.loadComments(view.id, page + 1)
                    .enqueue(object : AbsCallback<Pager<Comment>>() {

                        override fun onBusinessSuccess(model: Model<Pager<Comment>>) {
                            page++
                            model.data?.let {
                                hasNext = it.hasNext
                                // Page 0 replaces the adapter's rows, clearing whatever list was
                                // shown before; later pages append. The cast matches setNewData's
                                // element type.
                                if (page == 0) view.commentsAdapter.setNewData((it.content) as List<MultiItemEntity>)
                                else view.commentsAdapter.addData(it.content)
                            }
                        }

                        override fun onComplete() {
                            view.commentsAdapter.loadMoreComplete()
                            // Each completion inflates a new empty view and sets it as the footer,
                            // so the empty layout is visible only while the adapter holds no rows.
                            val empty = inflate(ArtreeApplicationContext.context, R.layout.view_empty)
                            // emptyLayout is only assigned here, so loadLikeList's onComplete
                            // checks that it has been initialized before using it.
                            emptyLayout = empty.findViewById(R.id.empty_layout)
                            view.commentsAdapter.setFooterView(empty)
                            if (view.commentsAdapter.data.isEmpty()) emptyLayout.visibility = View.VISIBLE
                            else emptyLayout.visibility = View.GONE
                        }
                    })
        } else view.commentsAdapter.loadMoreEnd(false)
    }

    override fun loadLikeList() {
        if (hasNext) {
            // Paging reuses page and hasNext from the comment list, so the page requested is page
            // + 1 of whichever list loaded last.
            Domains.userDomain.loadLikers("LIKE_ARTWORK", view.id, page + 1).enqueue(object : AbsCallback<Pager<User>>() {
                override fun onBusinessSuccess(model: Model<Pager<User>>) {
                    page++
                    hasNext = model.data!!.hasNext
                    if (page == 0) view.commentsAdapter.setNewData((model.data!!.content) as List<MultiItemEntity>)
                    else view.commentsAdapter.addData(model.data!!.content)
                }

                override fun onComplete() {
                    view.commentsAdapter.loadMoreComplete()
                    // Liker results never show the empty layout; they only hide it if the comment
                    // path created one.
                    if (::emptyLayout.isInitialized) emptyLayout.visibility = View.GONE
                }
            })
        } else view.commentsAdapter.loadMoreEnd(false)
    }

    override fun followAuthor() {
        // Only follows. When isFollow is already true nothing is sent. On success, loadDetail
        // refetches so isFollow is updated.
        if (detail != null && !detail!!.op.isFollow) {
            Domains.userDomain.follow(detail!!.op.id, true).enqueue(object : AbsCallback<Unit>() {
                override fun onBusinessSuccess(model: Model<Unit>) {
                    loadDetail()
                    EventBus.getDefault().post(Events.RefreshEvent())
                }
            })
        }
    }

    override fun delete() {
        detail?.let {
            Domains.artworkDomain.delete(it.id).enqueue(object : AbsCallback<Unit>() {
                override fun onBusinessSuccess(model: Model<Unit>) {
                    EventBus.getDefault().post(Events.RefreshEvent())
                    view.deleteSuccess()
                }
            })
        }
    }

    override fun like() {
        detail?.let {
            // Sends the opposite of isLike, so each call toggles. The new state comes from
            // reloading detail, not from flipping the flag locally.
            Domains.artworkDomain.like(it.id, !it.isLike).enqueue(object : AbsCallback<Unit>() {
                override fun onBusinessSuccess(model: Model<Unit>) {
                    loadDetail()
                    EventBus.getDefault().post(Events.RefreshEvent())
                }
            })
        }
    }

    override fun postComment() {
        detail?.let {
            // Disabled so repeated taps can't post twice; onComplete turns it back on.
            view.postTV.isEnabled = false
            // The selected comment's id is sent as the parent, and a null selection posts a
            // top-level comment.
            Domains.artworkDomain.postComment(it.id, view.commentsAdapter.selectedComment?.id, view.commentEmojiET.text.toString())
                    .enqueue(object : AbsCallback<Comment>() {
                        override fun onBusinessSuccess(model: Model<Comment>) {
                            if (view.commentsAdapter.selectedComment != null)
                                // The parent's reply count is raised locally instead of being
                                // reloaded.
                                view.commentsAdapter.selectedComment!!.commentCount = view.commentsAdapter.selectedComment!!.commentCount + 1
                            model.data!!.father?.let {
                                // The returned parent takes its author from the locally selected
                                // comment.
                                it.author = view.commentsAdapter.selectedComment!!.author
                            }
                            view.commentFL.visibility = View.GONE
                            // The new comment is shown with a fixed just-posted label in place of
                            // a formatted date.
                            model.data!!.momentCreatedDate = "1秒前"
                            // Inserted at index 0 so the new comment appears first, followed by a
                            // full adapter refresh.
                            view.commentsAdapter.data.add(0, model.data!!)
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
        // Captured before the request so the callback updates this same object even if the
        // selection changes.
        val comment = view.commentsAdapter.selectedComment!!
        Domains.artworkDomain.likeComment(comment.id, !comment.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                // The count is adjusted from the old isLike before it flips. For example, isLike
                // false with likeCount 4 becomes 5, then isLike becomes true.
                comment.likeCount = if (comment.isLike) comment.likeCount - 1 else comment.likeCount + 1
                comment.isLike = !comment.isLike
                view.commentsAdapter.notifyDataSetChanged()
            }
        })
    }

    override fun deleteComment() {
        // The view must be a Fragment, whose context hosts the dialog.
        val context = (view as Fragment).context
        QMUIDialog.MessageDialogBuilder(context)
                .setTitle("删除评论")
                .setMessage("确定删除该评论吗？")
                .addAction("取消") { dialog, _ -> dialog.dismiss() }
                .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->
                    val deleted = view.commentsAdapter.selectedComment!!
                    // The request is sent only from the delete action; the other action just
                    // dismisses the dialog.
                    Domains.artworkDomain.deleteComment(deleted.id)
                            .enqueue(object : AbsCallback<Unit>() {
                                override fun onBusinessSuccess(model: Model<Unit>) {
                                    view.commentsAdapter.apply {
                                        // The comment removed is the one whose id was sent, even
                                        // if the selection changed meanwhile.
                                        data.remove(deleted)
                                        notifyDataSetChanged()
                                    }
                                    EventBus.getDefault().post(Events.RefreshEvent())
                                }

                                override fun onComplete() {
                                    // The dialog stays open until the request completes.
                                    dialog.dismiss()
                                }
                            })
                }
                .show()
    }

    //收藏和取消收藏
    override fun collectAndCancelCollect() {
        // Branches on the current isCollect. On success the flag is set locally and the view is
        // told, without reloading detail.
        if (!detail!!.isCollect) {
            // The artwork id is sent as a string, together with its plateId and the "ARTWORK"
            // type.
            Domains.topicDomain.collects(detail!!.plateId, detail!!.id.toString(), "ARTWORK")
                    .enqueue(object : AbsCallback<CollectModel>() {
                        override fun onBusinessSuccess(model: Model<CollectModel>) {
                            view
                            detail!!.isCollect = true
                            view.collectSuccess()
                        }
                    })
        } else {
            Domains.topicDomain.deleteCollect(detail!!.plateId, detail!!.id.toString(), "ARTWORK")
                    .enqueue(object : AbsCallback<Unit>() {
                        override fun onBusinessSuccess(model: Model<Unit>) {
                            view
                            detail!!.isCollect = false
                            view.cancelCollect()
                        }
                    })
        }
    }

    override fun artworkChat(artworkId: Long) {
        // Fetches by the given artworkId but copies only isDel into the current detail before
        // notifying the view.
        Domains.artworkDomain.artworkChat(artworkId).enqueue(object : AbsCallback<ArtworkReviewDetail>() {
            override fun onBusinessSuccess(model: Model<ArtworkReviewDetail>) {
                detail!!.isDel = model.data!!.isDel
                view.artworkSuccess()
            }
        })
    }
}
