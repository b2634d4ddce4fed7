/*
 * Runs a comment screen through its view: start fetches the detail for view.id and then the first
 * page of the list, and each later loadMoreComments call appends the next page to the view's
 * adapter. Paging state lives in page and hasNext, and only successful list responses move them.
 * Liking and posting each reload the detail once their call succeeds. Posting keeps the send
 * button disabled while its request is pending.
 */
package com.dw.artree.ui.mall.commoditydetails

import android.view.View
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.inflate
import com.dw.artree.model.CommodityCommentDetail
import com.dw.artree.model.CommodityCommentList
import com.dw.utils.tinker.util.ArtreeApplicationContext

class CommodityCommentPresenter constructor(val view: CommodityCommentContract.View)
        : CommodityCommentContract.Presenter {
    /**
     * Set only by a successful detail response, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var commodityCommentDetail: CommodityCommentDetail
    /**
     * Starts at -1 so the first page + 1 in loadMoreComments requests page 0.
     */
    private var page = -1;
    /**
     * Copied from each page's response. Once it is false, loadMoreComments sends no request and
     * only marks the list as finished.
     */
    private var hasNext = true
    override fun start() {
        loadCommodityCommentDetail()
        loadMoreComments()
    }

    override fun loadCommodityCommentDetail() {
        Domains.mallDomain.loadCommodityCommentDetail(view.id).enqueue(object : AbsCallback<CommodityCommentDetail>() {
            override fun onBusinessSuccess(model: Model<CommodityCommentDetail>) {
                commodityCommentDetail = model.data!!
                view.loadDetailSucess()
            }

        })
    }

    override fun loadMoreComments() {
        if (hasNext) {
            // page is incremented only once the response arrives, so a failed page is asked for
            // again on the next call.
            Domains.mallDomain.loadCommodityCommentList(view.id, page + 1).enqueue(object : AbsCallback<Pager<CommodityCommentList>>() {
                override fun onBusinessSuccess(model: Model<Pager<CommodityCommentList>>) {
                    // The first success moves page from -1 to 0, so the next call requests page 1.
                    page++
                    view.commentHeaderTV.text = "评价（${model.data!!.totalElements}）"
                    hasNext = model.data!!.hasNext
                    view.commodityCommentAdapter.apply {
                        // addData appends, so rows from every loaded page build up in the adapter.
                        addData(model.data!!.content);
                    }.notifyDataSetChanged()
                }

                override fun onComplete() {
                    view.commodityCommentAdapter.loadMoreComplete()
                    // If the adapter is still empty when a request finishes, the empty-state
                    // layout is shown as a footer.
                    if (view.commodityCommentAdapter.data.isEmpty()) {
                        view.commodityCommentAdapter.setFooterView(inflate(ArtreeApplicationContext.context, R.layout.view_commodity_comment_empty))
                    }
                }
            })
        } else {
            // Passing false keeps the end-of-list footer visible instead of hiding it.
            view.commodityCommentAdapter.loadMoreEnd(false)
        }
    }

    override fun onlikeComment() {
        Domains.mallDomain.likeComment(view.id).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                loadCommodityCommentDetail()
            }
        })
    }

    override fun postComment() {
        // Blocks repeat taps while the post is pending, and onComplete turns the button back on.
        view.postTV.isEnabled = false
        Domains.mallDomain.postComment(view.id, view.commentEmojiET.text.toString()).enqueue(object : AbsCallback<CommodityCommentList>() {
            override fun onBusinessSuccess(model: Model<CommodityCommentList>) {
                view.commentFL.visibility = View.GONE
                loadCommodityCommentDetail()
                view.postCommentSuccess()
            }

            override fun onComplete() {
                super.onComplete()
                view.postTV.isEnabled = true
            }
        })
    }
}
