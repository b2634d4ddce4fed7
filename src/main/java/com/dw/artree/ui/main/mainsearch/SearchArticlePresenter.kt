/*
 * Loads one page of article search results for the view's keyword and feeds them into the view's
 * adapter. Page 0 replaces the list and later pages are appended. The page number is never
 * advanced here, so the caller must set page before each call, for example 0 on refresh and then
 * 1, 2 for load-more. Once a response reports no next page, later calls skip the request and only
 * stop the loading indicators.
 */
package com.dw.artree.ui.main.mainsearch

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dw.artree.model.HomeRecommend
import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.SearchArticle

class SearchArticlePresenter(var view: SearchArticleContract.View) : SearchArticleContract.Presenter {

    override var page: Int = 0

    override var hasNext: Boolean = true

    override fun start() {

    }

    /**
     * keyword 搜索关键字
     * tag 标签
     * page 页码
     */
    override fun loadSearchArticle() {
        //最后一页 加载到底
        if (hasNext) {
            Domains.mainSearchDomain.loadSearchArticle(view.keyword, page).enqueue(object : AbsCallback<Pager<HomeRecommend>>() {
                override fun onBusinessSuccess(model: Model<Pager<HomeRecommend>>) {
                    model.data?.let { _ ->
                        val pager = model.data!!
                        hasNext = pager.hasNext
                        view.adapter.tagStr = view.keyword
                        if (page == 0) {
                            view.adapter.setNewData(pager.content as List<MultiItemEntity>)
                        } else {
                            view.adapter.addData(pager.content as List<MultiItemEntity>)
                        }
                    }
                }

                override fun onComplete() {
                    view.swipeRefreshLayout.isRefreshing = false
                    view.adapter.loadMoreComplete()
                }
            })
        } else {
            // Stops the refresh spinner and marks load-more finished; passing false keeps the
            // end-of-list footer visible.
            view.swipeRefreshLayout.isRefreshing = false
            view.adapter.loadMoreEnd(false)
        }
    }


}
