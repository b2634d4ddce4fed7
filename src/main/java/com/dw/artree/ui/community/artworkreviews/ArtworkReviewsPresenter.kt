/*
 * Loads artwork reviews page by page and sends follow, delete and like requests, writing the
 * results into the view's adapter. Every action request targets view.adapter.selectedItem, and the
 * adapter's completion methods update rows only after a business success. page and hasNext track
 * paging: refresh resets to page 0 and replaces the data, while load-more appends the next page as
 * long as hasNext holds.
 */
package com.dw.artree.ui.community.artworkreviews

import android.util.Log

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.ArtworkReview

class ArtworkReviewsPresenter(private val view: ArtworkReviewsContract.View): ArtworkReviewsContract.Presenter {
    private var page = 0
    private var hasNext: Boolean = false
    /**
     * Set in start and subtracted in the timing logs of both load callbacks.
     */
    override var haoshi: Long = 0L


    override fun start() {
        refreshReviews()
        haoshi = System.currentTimeMillis()
    }

    override fun refreshReviews() {
        // The spinner is shown before the request, and onComplete hides it again.
        view.swipeRefreshLayout.isRefreshing = true
        page= 0

        Domains.artworkDomain.loadReviews(page).enqueue(object : AbsCallback<Pager<ArtworkReview>>() {
            override fun onBusinessSuccess(model: Model<Pager<ArtworkReview>>) {
                hasNext = (model.data as Pager<ArtworkReview>).hasNext
                // Replaces the list, so a refresh drops any pages that were loaded earlier.
                view.adapter.setNewData((model.data as Pager<ArtworkReview>).content)
            }

            override fun onComplete() {
                view.swipeRefreshLayout.isRefreshing = false
                Log.d("requestStart","作品列表刷新:${System.currentTimeMillis() -haoshi}ms")}
        })
    }

    override fun loadMoreReviews() {
        if (hasNext)
            // page is incremented only once the requested page arrives, so a failed page is retried.
            Domains.artworkDomain.loadReviews(page + 1).enqueue(object : AbsCallback<Pager<ArtworkReview>>() {
                override fun onBusinessSuccess(model: Model<Pager<ArtworkReview>>) {
                    page++
                    hasNext = (model.data as Pager<ArtworkReview>).hasNext
                    view.adapter.addData((model.data as Pager<ArtworkReview>).content)
                }

                override fun onComplete() {
                    view.adapter.loadMoreComplete()
                    Log.d("requestStart", "作品列表:${System.currentTimeMillis() - haoshi}ms")
                }
            })
        else {
            // With no next page, the adapter stops loading more and keeps its end footer visible.
            view.adapter.loadMoreEnd(false)
        }
    }

    override fun follow() {
        // A request is sent only for an unfollowed author; for an already followed author, nothing
        // is sent.
        if (!view.adapter.selectedItem!!.op!!.isFollow)
            Domains.userDomain.follow(view.adapter.selectedItem!!.op!!.id, true)
                    .enqueue(object : AbsCallback<Unit>() {
                        override fun onBusinessSuccess(model: Model<Unit>) {
                            view.adapter.followComplete()
                        }
                    })
    }

    override fun delete() {
        // The row is removed locally only after the server confirms the delete.
        Domains.artworkDomain.delete(view.adapter.selectedItem!!.id).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                view.adapter.deleteComplete()
            }
        })
    }

    override fun like() {
        // Sends the opposite of the current isLike; the row flips only in likeComplete, after
        // success.
        Domains.artworkDomain.like(view.adapter.selectedItem!!.id, !view.adapter.selectedItem!!.isLike)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        view.adapter.likeComplete()
                    }
                })
    }
}
