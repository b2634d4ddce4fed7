/*
 * Loads one page of recommended users each time start is called and feeds it to the view's
 * adapter. Page 0 replaces the list and any other page is appended. The server's pager sets
 * hasNext, and once it is false, start skips the network and only closes the spinner and load-more
 * footer.
 */
package com.dw.artree.ui.community.follow.recommendfollow

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.RecommendFollowMore

class HomeRecommendFollowPresenter(private val view: HomeRecommendFollowContract.View) : HomeRecommendFollowContract.Presenter {
    override var page: Int = 0
    override var hasNext = true

    override fun start() {
        loadHomeRecommendFollowMore()
    }

    fun loadHomeRecommendFollowMore() {
        if (hasNext) {
            val requestPage = page
            Domains.followDomain.loadHomeRecommendFollowMore(requestPage)
                    .enqueue(object : AbsCallback<Pager<RecommendFollowMore>>() {
                        override fun onBusinessSuccess(model: Model<Pager<RecommendFollowMore>>) {
                            // Asserts that a successful response carries data; the next page is
                            // allowed only if the server reports more.
                            hasNext = model.data!!.hasNext
                            page = requestPage + 1
                            if (requestPage == 0) {
                                view.recommendFollowAdapter.setNewData(model.data!!.content)
                            } else {
                                view.recommendFollowAdapter.addData(model.data!!.content)
                            }
                        }

                        // Clears both loading indicators once the request finishes.
                        override fun onComplete() {
                            view.swipeRefreshLayout.isRefreshing = false
                            view.recommendFollowAdapter.loadMoreComplete()
                        }
                    })
        } else {
            view.swipeRefreshLayout.isRefreshing = false
            view.recommendFollowAdapter.loadMoreComplete()
            // Marks the list as finished; false keeps the end-of-list footer visible.
            view.recommendFollowAdapter.loadMoreEnd(false)
        }
    }
}
