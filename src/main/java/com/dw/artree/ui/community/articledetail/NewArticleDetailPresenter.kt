/*
 * Drives an article detail screen: it fetches the article and pages of comments or likers through
 * Domains calls, then pushes the results into the view's shared adapter and widgets. Each request
 * is enqueued with an AbsCallback whose onBusinessSuccess updates detail, the adapter or a view
 * flag, and several success paths post a RefreshEvent on the default EventBus. detail, page and
 * hasNext are shared state: start() resets paging and loads both the article and the first comment
 * page. The article actions do nothing until detail has loaded, and the comment actions work on
 * the adapter's selectedComment, which the view sets beforehand.
 */
package com.dw.artree.ui.community.articledetail

import com.chad.library.adapter.base.entity.MultiItemEntity
import android.support.v4.app.Fragment
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dw.artree.Domains
import com.dw.artree.Events
import com.dw.artree.Prefs
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.inflate
import com.dw.artree.model.ArticleDetail
import com.dw.artree.model.CollectModel
import com.dw.artree.model.Comment
import com.dw.artree.model.User
import com.dw.utils.tinker.util.ArtreeApplicationContext
import com.google.gson.GsonBuilder
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import org.greenrobot.eventbus.EventBus

class NewArticleDetailPresenter(val view: NewArticleDetailContract.View) :
        NewArticleDetailContract.Presenter {

    /**
     * Null until loadDetail succeeds and replaced whole on each success, so like and followAuthor
     * refresh it by reloading rather than editing fields.
     */
    override var detail: ArticleDetail? = null
    /**
     * Page starts at -1 so that the first request, for page + 1, asks for page 0. start()
     * resets it so a restart replaces the list instead of appending to it.
     */
    override var page = -1
    /**
     * Taken from each received page; once false, load calls only tell the adapter that loading has
     * ended, until start() sets it back to true.
     */
    override var hasNext = true

    /**
     * Assigned only in the comments onComplete, from a newly inflated footer, which is why
     * loadLikeList must check isInitialized before using it.
     */
    private lateinit var emptyLayout: LinearLayout

    override fun start() {
        page = -1
        hasNext = true
        // Both requests are enqueued one after the other without waiting, so the article and the
        // first comment page may arrive in either order.
        loadDetail()
        loadMoreComments()
    }

    override fun loadDetail() {
        Domains.articleDomain.loadDetail(view.id).enqueue(object : AbsCallback<ArticleDetail>() {
            override fun onBusinessSuccess(model: Model<ArticleDetail>) {
                // detail is set before loadDetailSucess so the view can read it when notified.
                detail = model.data!!
                view.loadDetailSucess()
            }

            // 加载失败时不做任何提示
            override fun onBusinessException(code: String, message: String?) {
            }
        })
    }

    override fun loadMoreComments() {
        if (hasNext) {
            // page advances only once the requested page arrives. page and hasNext are shared with
            // loadLikeList, so both lists page through the same counter and the same adapter.
            Domains.articleDomain.loadComments(view.id, page + 1).enqueue(object : AbsCallback<Pager<Comment>>() {
                override fun onBusinessSuccess(model: Model<Pager<Comment>>) {
                    // Example: page starts at -1, so the first success makes it 0 and replaces the
                    // adapter data; the next call asks for page 1 and appends to it.
                    page++
                    hasNext = model.data!!.hasNext
                    with(view) {
                        if (page == 0) {
                            newCommenstAdapter.setNewData((model.data!!.content) as List<MultiItemEntity>)
                        } else {
                            newCommenstAdapter.addData(model.data!!.content)
                        }
                    }
                }

                override fun onComplete() {
                    view.newCommenstAdapter.loadMoreComplete()
                    // Runs after success or failure alike; each run inflates a fresh footer,
                    // replaces the adapter's footer and points emptyLayout at it.
                    val footerView: View = inflate(ArtreeApplicationContext.context, R.layout.view_empty)
                    emptyLayout = footerView.findViewById<LinearLayout>(R.id.empty_layout)
                    view.newCommenstAdapter.setFooterView(footerView)
                    // The empty view shows only when the adapter holds no items at all, e.g. page
                    // 0 came back with no comments.
                    if (view.newCommenstAdapter.data.isEmpty()) {
                        emptyLayout.visibility = View.VISIBLE
                    } else {
                        emptyLayout.visibility = View.GONE
                    }
                }
            })
        } else {
            // Passing false to loadMoreEnd keeps the end-of-list view shown instead of hiding it.
            view.newCommenstAdapter.loadMoreEnd(false)
        }
    }

    override fun loadLikeList() {
        if (hasNext) {
            // Likers are requested by type LIKE_ARTICLE for this article id, using the same page +
            // 1 rule as comments.
            Domains.userDomain.loadLikers("LIKE_ARTICLE", view.id, page + 1).enqueue(object : AbsCallback<Pager<User>>() {
                override fun onBusinessSuccess(model: Model<Pager<User>>) {
                    page++
                    hasNext = model.data!!.hasNext
                    with(view) {
                        if (page == 0) {
                            newCommenstAdapter.setNewData((model.data!!.content) as List<MultiItemEntity>)
                        } else {
                            newCommenstAdapter.addData(model.data!!.content)
                        }
                    }
                }

                override fun onComplete() {
                    view.newCommenstAdapter.loadMoreComplete()
                    // No comments load has completed yet, so there is no footer to update.
                    if (!::emptyLayout.isInitialized) return

                    if (view.newCommenstAdapter.data.isEmpty()) {
                        emptyLayout.visibility = View.VISIBLE
                        // Only the description text of the last comments footer is changed; the
                        // next comments load inflates a new footer with its default text.
                        val textView = emptyLayout.findViewById<View>(R.id.tv_empty_desc) as TextView
                        textView.text = "再不点赞，为师要念紧箍咒了"
                    } else {
                        emptyLayout.visibility = View.GONE
                    }
                }
            })
        } else {
            view.newCommenstAdapter.loadMoreEnd(false)
        }
    }

    override fun followAuthor() {
        // Sends a follow request only when the author is not yet followed; there is no unfollow
        // path here.
        detail?.also { article ->
            if (!article.author.isFollow) {
                Domains.userDomain.follow(article.author.id, true).enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        // Reloads the article so author.isFollow reflects the server state.
                        loadDetail()
                        EventBus.getDefault().post(Events.RefreshEvent())
                    }
                })
            }
        }
    }

    override fun delete() {
        val article: ArticleDetail = detail ?: return
        Domains.articleDomain.delete(article.id).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                // Subscribers are told to refresh before the view is notified of the deletion.
                EventBus.getDefault().post(Events.RefreshEvent())
                view.deleteSuccess()
            }
        })
    }

    override fun like() {
        val article: ArticleDetail = detail ?: return
        // Sends the opposite of the current state, e.g. isLike true sends false; detail is then
        // reloaded rather than changed locally.
        Domains.articleDomain.like(article.id, !article.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                loadDetail()
                EventBus.getDefault().post(Events.RefreshEvent())
            }
        })
    }

    override fun postComment() {
        if (detail is ArticleDetail) {
            // The post button stays disabled until onComplete, so a second post cannot be sent
            // while one is pending.
            view.postTV.isEnabled = false
            // The selected comment's id is the parent; with none selected, a top-level comment is
            // posted.
            Domains.articleDomain.postComment(detail!!.id, view.newCommenstAdapter.selectedComment?.id, view.commentEmojiET.text.toString()).enqueue(object : AbsCallback<Comment>() {
                override fun onBusinessSuccess(model: Model<Comment>) {
                    if (view.newCommenstAdapter.selectedComment != null) {
                        // The replied-to comment's reply count is raised locally instead of being
                        // reloaded.
                        view.newCommenstAdapter.selectedComment!!.commentCount = view.newCommenstAdapter.selectedComment!!.commentCount + 1
                    }

                    // The author is filled from the user JSON stored in Prefs, not taken from the
                    // response.
                    val user = GsonBuilder().create().fromJson(Prefs.user, User::class.java)
                    model.data!!.author = user

                    // 回复评论时，被回复的评论显示所选评论的作者
                    val father = model.data!!.father
                    if (father != null) {
                        // Assumes that a reply response with a father only comes back when a
                        // comment was selected.
                        father.author = view.newCommenstAdapter.selectedComment!!.author
                    }

                    model.data!!.momentCreatedDate = "1秒前"
                    view.commentFL.visibility = View.GONE
                    // Inserted at index 0 so the new comment appears at the top, followed by a
                    // full adapter refresh.
                    view.newCommenstAdapter.data.add(0, model.data!!)
                    view.newCommenstAdapter.notifyDataSetChanged()
                    EventBus.getDefault().post(Events.RefreshEvent())
                    view.postCommentSuccess()
                }

                override fun onComplete() {
                    // The base completion runs first, then the button is enabled again after
                    // success or failure.
                    super.onComplete()
                    view.postTV.isEnabled = true
                }
            })
        }
    }

    override fun likeComment() {
        // Requires that the view has set a selected comment; the callback keeps this instance even
        // if the selection changes.
        val comment: Comment = view.newCommenstAdapter.selectedComment!!
        Domains.articleDomain.likeComment(comment.id, !comment.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                // The count is computed from the old isLike before it is flipped, e.g. isLike
                // false with 3 likes becomes 4 with isLike true.
                comment.likeCount = if (comment.isLike) comment.likeCount - 1 else comment.likeCount + 1
                comment.isLike = !comment.isLike
                view.newCommenstAdapter.notifyDataSetChanged()
            }
        })
    }

    override fun deleteComment() {
        // The view must be a Fragment, because its context builds the dialog.
        val context = (view as Fragment).context
        QMUIDialog.MessageDialogBuilder(context).setTitle("删除评论")
                .setMessage("确定删除该评论吗？")
                .addAction("取消", QMUIDialogAction.ActionListener { dialog, _ -> dialog.dismiss() })
                .addAction(0, "删除", 2, QMUIDialogAction.ActionListener { dialog, _ ->
                    Domains.articleDomain.deleteComment(view.newCommenstAdapter.selectedComment!!.id).enqueue(object : AbsCallback<Unit>() {
                        override fun onBusinessSuccess(model: Model<Unit>) {
                            val adapter = view.newCommenstAdapter
                            // Removes whichever comment is selected when the response arrives, not
                            // necessarily the one that was sent.
                            adapter.selectedComment?.let { adapter.data.remove(it) }
                            adapter.notifyDataSetChanged()
                            EventBus.getDefault().post(Events.RefreshEvent())
                        }

                        override fun onComplete() {
                            // The dialog closes once the request finishes, whether or not the
                            // deletion succeeded.
                            dialog.dismiss()
                        }
                    })
                })
                .show()
    }

    /**
     * Collects or uncollects depending on the current isCollect, and flips it locally on success
     * without reloading, e.g. false becomes true and calls collectSuccess.
     */
    override fun collectAndCancelCollect() {
        if (detail == null) {
            return
        }
        if (!detail!!.isCollect) {
            // The article is identified by plateId, its id as a string, and the type ARTICLE;
            // deleteCollect uses the same three values.
            Domains.topicDomain.collects(detail!!.plateId, detail!!.id.toString(), "ARTICLE").enqueue(object : AbsCallback<CollectModel>() {
                override fun onBusinessSuccess(model: Model<CollectModel>) {
                    view
                    detail!!.isCollect = true
                    view.collectSuccess()
                }
            })
        } else {
            Domains.topicDomain.deleteCollect(detail!!.plateId, detail!!.id.toString(), "ARTICLE").enqueue(object : AbsCallback<Unit>() {
                override fun onBusinessSuccess(model: Model<Unit>) {
                    view
                    detail!!.isCollect = false
                    view.cancelCollect()
                }
            })
        }
    }
}
