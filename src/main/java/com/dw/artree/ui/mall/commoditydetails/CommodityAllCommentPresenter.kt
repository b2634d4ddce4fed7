/*
 * Pages through one product's comments and toggles likes on them. start resets paging and loads
 * the first page. Each loadMoreComments call requests page + 1 and, on success, advances page,
 * stores hasNext, and either replaces the adapter's data (first page) or appends to it. Completion
 * of the request stops the load-more and refresh spinners and shows or removes an empty-state
 * footer. onlikeComment sends a like for the adapter's selectedComment and updates its count and
 * flag locally.
 */
package com.dw.artree.ui.mall.commoditydetails

import android.view.View

import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.inflate
import com.dw.artree.model.CommodityAllComment
import com.dw.artree.model.Landmark

class CommodityAllCommentPresenter(val view: CommodityAllCommentContract.View) : CommodityAllCommentContract.Presenter {

    override var hasNext: Boolean = true
    /**
     * -1 means nothing loaded yet; loadMoreComments requests page + 1 and increments on success.
     */
    override var page: Int = -1
    var landmark: Landmark? = null

    /**
     * Resetting to -1 makes the next request ask for page 0, so a refresh replaces the list
     * instead of appending to it.
     */
    override fun start() {
        page = -1
        hasNext = true
        loadMoreComments()
    }

    fun setLandMark(landmark: Landmark) {
        this.landmark = landmark
    }

    override fun loadMoreComments() {
        if (hasNext) {
            Domains.mallDomain.loadCommodityAllComment(view.argId, page + 1).enqueue(object : AbsCallback<Pager<CommodityAllComment>>() {
                override fun onBusinessSuccess(model: Model<Pager<CommodityAllComment>>) {
                    // page only advances on business success, so a failed request leaves it
                    // unchanged and the next call asks for the same page again.
                    page++
                    hasNext = model.data!!.hasNext
                    val adapter = view.commentAdapter
                    // Trace: start requests page 0, page becomes 0 and setNewData replaces the
                    // list; the next call requests page 1, page becomes 1 and addData appends.
                    if (page == 0) {
                        adapter.setNewData(model.data!!.content)
                    } else {
                        adapter.addData(model.data!!.content)
                    }
                }

                override fun onComplete() {
                    view.commentAdapter.loadMoreComplete()
                    view.swipeRefreshLayout.isRefreshing = false

                    // With no comments at all, an empty view is shown as the footer, and removed once
                    // comments arrive; this cast requires the view to be that activity.
                    if (view.commentAdapter.data.isEmpty()) {
                        view.commentAdapter.setFooterView(inflate(view as CommodityAllCommentActivity, R.layout.view_empty))
                    } else {
                        view.commentAdapter.removeAllFooterView()
                    }
                }
            })

        } else {
            // Once the server reports no further pages, no request is made and the adapter's
            // load-more is marked ended.
            view.commentAdapter.loadMoreEnd(false)
        }
    }

    override fun onlikeComment() {
        val selectedComment = view.commentAdapter.selectedComment
        Domains.mallDomain.likeComment(selectedComment!!.id!!).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                // Both updates use the state before the toggle. A liked comment with 5 likes
                // becomes unliked with 4; an unliked one with 5 becomes liked with 6.
                selectedComment.likeNum = if (selectedComment.isLike) selectedComment.likeNum!! - 1 else selectedComment.likeNum!! + 1
                selectedComment.isLike = !selectedComment.isLike
                view.commentAdapter.notifyDataSetChanged()
            }
        })
    }
}
