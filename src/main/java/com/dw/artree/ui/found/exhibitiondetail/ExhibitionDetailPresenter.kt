/*
 * Presenter for an exhibition detail screen: it loads the exhibition chosen by the view's argId,
 * pages its comments into the view's comment adapter, and sends worth votes, comment likes and
 * deletes, collect toggles and companion join or leave requests. Every request goes through
 * enqueue with an AbsCallback, and the view is changed only inside onBusinessSuccess or
 * onComplete. The shared state is the loaded exhibition plus the page and hasNext paging cursor.
 * worth, the collect toggle and comment deletion dereference exhibition with !!, so they need an
 * earlier successful load.
 */
package com.dw.artree.ui.found.exhibitiondetail

import android.support.v4.app.Fragment
import android.util.Log
import android.view.View

import com.dw.artree.Domains
import com.dw.artree.JpushUtils
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.CollectModel
import com.dw.artree.model.Comment
import com.dw.artree.model.Exhibition
import com.dw.artree.model.ResJoinCompanionsModel
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

class ExhibitionDetailPresenter(val view: ExhibitionDetailContract.View) : ExhibitionDetailContract.Presenter {
    /**
     * Null until loadDetail or refreshExhibitionData succeeds; both overwrite it with the server's
     * latest copy.
     */
    override var exhibition: Exhibition? = null
    /**
     * Starts below zero because loadMoreComments requests page + 1, so the first page requested
     * is 0.
     */
    private var page = -1
    /**
     * Becomes false when the server reports no further page or when the first page is cut to three
     * items; after that loadMoreComments only calls loadMoreEnd.
     */
    private var hasNext = true

    override fun start() {
        // Resetting the cursor here makes the next comment request fetch page 0 and replace the
        // adapter data rather than append to it.
        page = -1
        hasNext = true
        loadDetail()
        loadMoreComments()
    }

    /**
     * Sends the same request as refreshExhibitionData; the two differ only in which view callback
     * follows, loadDetailSuccess here and onRefresh there.
     */
    override fun loadDetail() {
        Domains.exhibitionDomain.loadById(view.argId)
                .enqueue(object : AbsCallback<Exhibition>() {
                    override fun onBusinessSuccess(model: Model<Exhibition>) {
                        this@ExhibitionDetailPresenter.exhibition = model.data
                        view.loadDetailSuccess()
                    }
                })
    }

    override fun refreshExhibitionData() {
        Domains.exhibitionDomain.loadById(view.argId)
                .enqueue(object: AbsCallback<Exhibition>() {
                    override fun onBusinessSuccess(model: Model<Exhibition>) {
                        exhibition = model.data
                        view.onRefresh()
                    }
                })
    }

    /**
     * The page counter advances only on success, so a failed request leaves page unchanged and the
     * next call asks for the same page again.
     */
    override fun loadMoreComments() {
        if (hasNext) {
            Domains.exhibitionDomain.loadExhibitionComments(view.argId, page + 1)
                    .enqueue(object : AbsCallback<Pager<Comment>>() {
                        override fun onBusinessSuccess(model: Model<Pager<Comment>>) {
                            // Incremented before the check below, so the first response after
                            // start moves page from -1 to 0 and takes the replace branch.
                            page++
                            val pager = model.data!!
                            hasNext = pager.hasNext
                            view.commentAdapter.apply {
                                if (page == 0) {
                                    // The total is the server's count of all comments.
                                    view.commentAdapter.setTotal(pager.totalElements)
                                    var contents = pager.content
                                    // The first page shows at most three comments; the rest are
                                    // reached through "see more", so no later page is loaded.
                                    if (contents.size > 3) {
                                        hasNext = false
                                        // Example: a first page of five comments is copied and cut
                                        // to items 0, 1 and 2, and hasNext is forced false so no
                                        // page 1 is requested.
                                        val comment1 = pager.content.toMutableList()
                                        contents = mutableListOf(comment1[0],comment1[1],comment1[2])
                                        setNewData(contents)
                                    } else {
                                        setNewData(contents)
                                    }

                                } else addData(pager.content.toMutableList())
                            }
                        }

                        // Runs whether or not the request succeeded; the empty view follows the
                        // adapter's current data, not this response.
                        override fun onComplete() {
                            view.commentAdapter.loadMoreComplete()
                            if (view.commentAdapter.data.isEmpty()) {
                                view.commentAdapter.emptyView.visibility = View.VISIBLE

                            } else {
                                view.commentAdapter.emptyView.visibility = View.GONE
                            }
                        }
                    })
        } else view.commentAdapter.loadMoreEnd(false)
    }

    /**
     * The returned map is ignored; the detail is reloaded so the view shows the server's updated
     * values.
     */
    override fun worth(v: Boolean) {
        Domains.exhibitionDomain.worth(exhibition!!.id, v)
                .enqueue(object : AbsCallback<Map<String, Float>>() {
                    override fun onBusinessSuccess(model: Model<Map<String, Float>>) {
                        loadDetail()
                    }
                })
    }

    override fun onlikeComment() {
        val comment = view.commentAdapter.selectedComment!!
        // Requests the opposite of the current like state.
        Domains.exhibitionDomain.like(comment.id, !comment.isLike)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        view.apply {
                            comment.apply {
                                // This reads isLike before the next line flips it. Example: isLike
                                // false and likeCount 4 gives count 5 and isLike true.
                                likeCount += if (comment.isLike) -1 else 1
                                isLike = !isLike
                                commentAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                })
    }

    override fun onDeleteComment() {
        // The cast requires the view to be a Fragment, otherwise it throws ClassCastException; the
        // request is sent only from the second dialog action.
        QMUIDialog.MessageDialogBuilder((view as Fragment).context)
                .setTitle("删除评论")
                .setMessage("确定删除该评论吗？")
                .addAction("取消"){dialog, _ ->dialog.dismiss()}
                .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE){dialog, _ ->
                    Domains.exhibitionDomain.delete(view.commentAdapter.selectedComment!!.id)
                            .enqueue(object : AbsCallback<Unit>() {

                                override fun onBusinessSuccess(model: Model<Unit>) {
                                    // The prefix decrement changes the stored commentCount before
                                    // formatting, so a count of 10 shows 9.
                                    view.commentHeaderTV.text = "全部评论（${--exhibition!!.commentCount}）"
                                    view.commentAdapter.apply {
                                        data.remove(selectedComment)
                                        notifyDataSetChanged()
                                    }
                                    // Reloads the detail and restarts comment paging from page 0,
                                    // replacing the local removal above with server data.
                                    start()
                                }

                                override fun onComplete() {
                                    // The dialog closes after the request ends, whether it
                                    // succeeded or failed.
                                    dialog.dismiss()
                                }
                            })
                }.show()

    }

    override fun collectAndCancelCollect() {
        // The exhibition type's enum name is sent as the collect target type.
        cancelAndCollectContent(exhibition!!.type.name)
    }

    fun cancelAndCollectContent(targetType: String) {
        // The current isCollect picks collect or delete; the flag is flipped locally only after
        // the server confirms.
        if (!exhibition!!.isCollect) Domains.topicDomain.collects(exhibition!!.plateId, exhibition!!.id.toString(), targetType)
                .enqueue(object : AbsCallback<CollectModel>() {

                    override fun onBusinessSuccess(model: Model<CollectModel>) {
                        view.apply {
                            exhibition!!.isCollect = true
                            collectSuccess()
                        }

                    }
                })
        else Domains.topicDomain.deleteCollect(exhibition!!.plateId, exhibition!!.id.toString(), targetType)
                .enqueue(object : AbsCallback<Unit>() {

                    override fun onBusinessSuccess(model: Model<Unit>) {
                        view.apply {
                            exhibition!!.isCollect = false
                            cancelCollect()
                        }
                    }
                })
    }

    override fun joinCompanions(id: Long) {
        Domains.companionsDomain.joinCompanions(id).enqueue(object : AbsCallback<ResJoinCompanionsModel>() {

            override fun onComplete() {
                Log.i("joinCompanion", "加入约伴")
            }

            override fun onBusinessSuccess(model: Model<ResJoinCompanionsModel>) {
                // The tag comes from the join response; the !! throws if the response has no data
                // or tag, and the refresh is then skipped.
                JpushUtils.addTag(model.data?.companionTag!!)
                refreshExhibitionData()
            }
        })
    }

    override fun delCompanions(id: Long) {
        Domains.companionsDomain.clearCompanion(id).enqueue(object : AbsCallback<Unit>() {
            override fun onComplete() {

            }

            override fun onBusinessSuccess(model: Model<Unit>) {
                // Reloads the exhibition so the view's companion state matches the server after
                // leaving.
                refreshExhibitionData()
            }
        })
    }
}
