/*
 * Drives the article detail screen: it fetches one article and its comments page by page, and
 * turns follow, like, collect, comment and delete actions into network calls whose success
 * callbacks update the view or the held detail. detail is set only in loadDetail's success
 * callback, so followAuthor, delete, like, postComment and collectAndCancelCollect need that load
 * to have succeeded, or reading the lateinit property throws. start and loadMoreComments share the
 * paging state page and hasNext. Most successful changes post a RefreshEvent on the default
 * EventBus.
 */
package com.dw.artree.ui.community.articledetail

import android.support.v4.app.Fragment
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
import com.google.gson.GsonBuilder
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import kotlin.Unit
import org.greenrobot.eventbus.EventBus

class ArticleDetailPresenter(val view: ArticleDetailContract.View)
    : ArticleDetailContract.Presenter {

    override lateinit var detail: ArticleDetail
    /**
     * -1 means no page fetched yet. loadMoreComments requests the next page, so the first request
     * is page 0.
     */
    private var page = -1
    /**
     * Starts true and takes each fetched page's hasNext flag; once false, loadMoreComments sends
     * no request.
     */
    private var hasNext = true

    /**
     * Resets the page so the first comment page replaces adapter data instead of appending.
     * hasNext is reset too, so comments are fetched again.
     */
    override fun start() {
        page = -1
        hasNext = true
        loadDetail()
        loadMoreComments()
    }

    override fun loadDetail() {
        Domains.articleDomain.loadDetail(view.id)
                .enqueue(object : AbsCallback<ArticleDetail>() {
                    override fun onBusinessSuccess(model: Model<ArticleDetail>) {
                        // The !! throws if a successful response carries no data.
                        detail = model.data!!
                        view.loadDetailSucess()
                    }
                })
    }

    override fun loadMoreComments() {

        if (!hasNext) {
            view.commentsAdapter.loadMoreEnd(false)
            return
        }

        // The page is advanced only when the request succeeds, so a failed page is requested
        // again.
        Domains.articleDomain.loadComments(view.id, page + 1)
                .enqueue(object : AbsCallback<Pager<Comment>>() {
                    override fun onBusinessSuccess(model: Model<Pager<Comment>>) {
                        page++
                        hasNext = model.data!!.hasNext
                        // Example: start sets page to -1, so the first success makes it 0 and
                        // replaces the list; the next success makes it 1 and appends.
                        if (page == 0) {
                            view.commentsAdapter.setNewData(model.data!!.content)
                        } else {
                            view.commentsAdapter.addData(model.data!!.content)
                        }
                    }

                    // The empty footer is set only when the adapter holds no comments after this
                    // request. The cast means the view must be an ArticleDetailFragment, or this
                    // throws ClassCastException.
                    override fun onComplete() {
                        view.commentsAdapter.loadMoreComplete()
                        if (view.commentsAdapter.data.isEmpty()) {
                            view.commentsAdapter.setFooterView(inflate((view as ArticleDetailFragment).context, R.layout.view_empty))
                        }
                    }
                })

    }

    override fun followAuthor() {

        // An author already followed gets no request. On success the detail is reloaded, so
        // isFollow is read back from the server and not set here.
        if (detail.author.isFollow) {
            return
        }

        Domains.userDomain.follow(detail.author.id, true)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        loadDetail()
                        EventBus.getDefault().post(Events.RefreshEvent())
                    }
                })
    }

    override fun delete() {
        Domains.articleDomain.delete(detail.id)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        EventBus.getDefault().post(Events.RefreshEvent())
                        view.deleteSuccess()
                    }

                })
    }

    override fun like() {
        // Sends the opposite of the current like flag but does not flip it locally; the loadDetail
        // call on success brings the new state.
        Domains.articleDomain.like(detail.id, !detail.isLike)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        loadDetail()
                        EventBus.getDefault().post(Events.RefreshEvent())
                    }
                })
    }

    override fun postComment() {
        // Stays disabled until onComplete enables it again, so a second tap cannot send the same
        // comment twice while one request is in flight.
        view.postTV.isEnabled = false
        // The reply target is the selected comment's id, or null when no comment is selected.
        Domains.articleDomain.postComment(detail.id, view.commentsAdapter.selectedComment?.id, view.commentEmojiET.text.toString())
                .enqueue(object : AbsCallback<Comment>() {
                    override fun onBusinessSuccess(model: Model<Comment>) {

                        if (view.commentsAdapter.selectedComment != null) {
                            view.commentsAdapter.selectedComment!!.commentCount =
                                    view.commentsAdapter.selectedComment!!.commentCount + 1
                        }

                        // The author is not taken from the response; it is filled from the user
                        // JSON kept in Prefs.
                        val user = GsonBuilder().create().fromJson(Prefs.user, User::class.java)
                        model.data!!.author = user

                        if (model.data!!.father != null) {
                            // The !! throws if the server returns a father while no comment is
                            // selected.
                            model.data!!.father!!.author = view.commentsAdapter.selectedComment!!.author
                        }

                        // The count is raised in place before it is shown, so 5 becomes 6 both in
                        // detail and in the header.
                        view.commentHeaderTV.text = "全部评论（${++detail.commentCount}）"
                        model.data!!.momentCreatedDate = "1秒前"
                        view.commentFL.visibility = android.view.View.GONE
                        // The new comment goes to the top of the list, and then the whole list is
                        // redrawn.
                        view.commentsAdapter.data.add(0, model.data)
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

    override fun likeComment() {
        // The comment is captured here, so the callback updates the same object even if the
        // selection changes. The !! throws when nothing is selected.
        val selectedComment = view.commentsAdapter.selectedComment
        Domains.articleDomain.likeComment(selectedComment!!.id, !selectedComment.isLike)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        // The count is adjusted from the old flag before the flag is flipped.
                        // Example: isLike true with 3 likes gives 2 likes, then isLike false.
                        selectedComment.likeCount =
                                if (selectedComment.isLike) selectedComment.likeCount - 1
                                else selectedComment.likeCount + 1
                        selectedComment.isLike = !selectedComment.isLike
                        view.commentsAdapter.notifyDataSetChanged()
                    }
                })
    }

    override fun deleteComment() { // 弹出提示框
        // The view must be a Fragment to supply the dialog context. No request is sent unless the
        // delete action is chosen.
        QMUIDialog.MessageDialogBuilder((view as Fragment).context)
                .setTitle("删除评论")
                .setMessage("确定删除该评论吗？")
                .addAction("取消") { dialog, _ -> dialog.dismiss() }
                .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialogDeleteData, _ ->
                    // 删除评论
                    val selectedComment = view.commentsAdapter.selectedComment!!
                    Domains.articleDomain.deleteComment(selectedComment.id)
                            .enqueue(object : AbsCallback<Unit>() {
                                override fun onBusinessSuccess(model: Model<Unit>) {
                                    // Lowered in place before display, so 6 becomes 5.
                                    view.commentHeaderTV.text = "全部评论（${--detail.commentCount}）"
                                    view.commentsAdapter.let {
                                        // Removes the comment whose id was sent, even if the
                                        // selection changed meanwhile.
                                        it.data.remove(selectedComment)
                                        it.notifyDataSetChanged()
                                    }
                                    EventBus.getDefault().post(Events.RefreshEvent())
                                }

                                override fun onComplete() {
                                    // The dialog stays open while the request runs and is closed
                                    // from onComplete.
                                    dialogDeleteData.dismiss()
                                }
                            })
                }.show()
    }

    override fun collectAndCancelCollect() {
        // The request depends on the current flag, which flips locally only on success; the detail
        // is not reloaded. The article id goes as a string with an "ARTICLE" type tag.
        if (!detail.isCollect) {
            Domains.topicDomain.collects(detail.plateId,detail.id.toString(), "ARTICLE")
                    .enqueue(object : AbsCallback<CollectModel>() {
                        override fun onBusinessSuccess(model: Model<CollectModel>) {
                            view
                            detail.isCollect = true
                            view.collectSuccess()
                        }

                    })
        } else {
            Domains.topicDomain.deleteCollect(detail.plateId,detail.id.toString(), "ARTICLE")
                    .enqueue(object : AbsCallback<Unit>() {
                        override fun onBusinessSuccess(model: Model<Unit>) {
                            view
                            detail.isCollect = false
                            view.cancelCollect()
                        }
                    })
        }
    }

}
