/*
 * Fetches pages of one author's newest posts through Domains.recommendDomain.loadNewest and pushes
 * them into the view's adapter. Page 0 replaces the adapter data and titles the top bar with the
 * first post's author nickname, while later pages append. hasNext, taken from each response,
 * decides whether any further request is sent. onComplete always stops the refresh spinner and the
 * load-more indicator.
 */
package com.dw.artree.ui.community.intelligence

import com.dw.artree.model.HomeRecommend
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager

class IntelligenceListPresenter(val view: IntelligenceListContract.View) : IntelligenceListContract.Presenter {
    /**
     * Does nothing, so loading begins only when the view calls loadIntelligenceList.
     */
    override fun start() {
    }


    override var page = 0
    override var hasNext = true


    override fun loadIntelligenceList(authorId: Int, page: Int) {
        // This check covers every page, including 0, so once hasNext is false a refresh sends no
        // request until hasNext is set true again.
        if (hasNext) {
            Domains.recommendDomain.loadNewest(authorId, page).enqueue(object : AbsCallback<Pager<HomeRecommend>>() {

                override fun onBusinessSuccess(model: Model<Pager<HomeRecommend>>) {
                    // The page is stored only on business success, so a failed request leaves the
                    // previous page number.
                    this@IntelligenceListPresenter.page = page
                    if (null != model.data) {
                        hasNext = (model.data as Pager).hasNext

                        val articleList = (model.data as Pager).content

                        // Null or empty content leaves the existing list untouched, even on page
                        // 0.
                        if (!articleList.isNullOrEmpty()) {
                            if (page == 0) {
                                view.intelligenceAdapter.setNewData((articleList) as List<MultiItemEntity>)
                                view.topBar.setTitle((model.data as Pager).content[0].author.nickname)
                            } else {
                                view.intelligenceAdapter.addData((model.data as Pager).content)
                            }
                        }
                    }
                }

                override fun onComplete() {
                    view.swipe_layout.isRefreshing = false
                    view.intelligenceAdapter.loadMoreComplete()
                }
            })
        } else {
            hasNext = false
            view.swipe_layout.isRefreshing = false
            view.intelligenceAdapter.loadMoreComplete()
            // Tells the adapter that paging has ended, so it stops asking for more.
            view.intelligenceAdapter.loadMoreEnd(true)
        }
    }
}
