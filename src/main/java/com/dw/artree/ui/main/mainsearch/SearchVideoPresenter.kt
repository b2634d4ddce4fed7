/*
 * Loads video search results page by page for the view's keyword into a RecommendAdapter. While
 * hasNext is true it requests the current page. Page 0 replaces the list and later pages append to
 * it, and each finished request stops the refresh spinner and the load-more footer.
 */
package com.dw.artree.ui.main.mainsearch

import com.dw.artree.model.HomeRecommend
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager

class SearchVideoPresenter(var view: SearchVideoContract.View) : SearchVideoContract.Presenter {

    override var page: Int = 0
    override var hasNext: Boolean = true

    override fun start() {
    }

    override fun loadSearchTopic() {
        if (hasNext) {
            Domains.mainSearchDomain.loadSearchVideo(view.keyword, page).enqueue(object : AbsCallback<Pager<HomeRecommend>>() {
                override fun onBusinessSuccess(model: Model<Pager<HomeRecommend>>) {
                    // A response with null data leaves hasNext, the tag and the list unchanged.
                    model.data?.let {
                        hasNext = it.hasNext
                        view.adapter.setTag(view.keyword)
                        if (page == 0) {//刷新
                            // The content is cast to a MultiItemEntity list for setNewData, while
                            // addData takes the content list as it is.
                            view.adapter.setNewData((it.content) as List<MultiItemEntity>)
                        } else {//加载更多
                            view.adapter.addData(it.content)
                        }
                    }
                }

                override fun onComplete() {
                    view.swipeRefreshLayout.isRefreshing = false
                    view.adapter.loadMoreComplete()
                }
            })
        } else {
            view.swipeRefreshLayout.isRefreshing = false
            // With no further pages, only the spinner and the footer's end state are updated, and
            // no request is made.
            view.adapter.loadMoreEnd(false)
        }
    }

}
