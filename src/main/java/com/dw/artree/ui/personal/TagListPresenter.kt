/*
 * Loads tag dynamics in "NEWEST" order one page at a time and pushes them into the view's
 * RecommendAdapter. Callers pass page 0 to refresh and higher pages to load more. The hasNext flag
 * from the last response decides whether another request is sent.
 */
package com.dw.artree.ui.personal

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.HomeRecommend

class TagListPresenter internal constructor(private val view: TagListContract.View) : TagListContract.Presenter {
    override var homeRecommend: List<HomeRecommend>? = null
    override var page: Int = 0
    override var hasNext: Boolean = true

    override fun start() {}

    override fun getTagDynamics(tagId: Long,plateId: Long, page: Int) {
        // When the previous response reported no further pages, no request is made and the adapter
        // shows its end-of-list state instead.
        if (hasNext) {
            val call = Domains.commonDomain.getDynamics(tagId,plateId,"NEWEST",page)
            call.enqueue(object : AbsCallback<Pager<HomeRecommend>>() {
                public override fun onBusinessSuccess(model: Model<Pager<HomeRecommend>>) {
                    this@TagListPresenter.page = page
                    hasNext = model.data!!.hasNext!!
                    homeRecommend = model.data!!.content
                    // Page 0 replaces the adapter's data. Any other page appends, so page 2 adds
                    // its items after those of pages 0 and 1.
                    if (page == 0) {
                        view.recommendAdapter.setNewData(homeRecommend!!)
                    } else {
                        view.recommendAdapter.addData(homeRecommend!!)
                    }
                }

                override fun onComplete() {
                    // Both indicators are cleared here, so whichever of load-more or swipe refresh
                    // started the call stops its spinner.
                    view.recommendAdapter.loadMoreComplete()
                    view.swipeRefreshLayout.isRefreshing = false
                }
            })
        } else {
            view.recommendAdapter.loadMoreEnd(false)
        }
    }
}
