/*
 * Pages through past PicTalk records from picTalkDomain.loadPasts and keeps the page number and
 * hasNext between calls. A refresh resets to page 0 and replaces the adapter's data. Load-more
 * asks for the next page and appends it, or ends load-more once hasNext is false.
 */
package com.dw.artree.ui.community.picktalk

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.PicTalk

class InterPretationPresenter(private val view: InterPretationContract.View) : InterPretationContract.Presenter {

    private var page: Int = 0
    /**
     * Stays false until a response arrives, so a load-more request before any successful reply
     * just ends loading.
     */
    private var hasNext: Boolean = false

    override fun start() {
        refreshPasts()
    }

    override fun refreshPasts() {
        view.swipeRefreshLayout.isRefreshing = true
        page = 0
        Domains.picTalkDomain.loadPasts(page)
                .enqueue(object : AbsCallback<Pager<PicTalk>>() {
                    override fun onBusinessSuccess(model: Model<Pager<PicTalk>>) {
                        hasNext = model.data!!.hasNext
                        view.adapter.setNewData(model.data!!.content)
                    }

                    // Clears both the refresh spinner and any pending load-more state once the
                    // request finishes.
                    override fun onComplete() {
                        view.swipeRefreshLayout.isRefreshing = false
                        view.adapter.loadMoreComplete()
                    }
                })
    }

    override fun loadMorePasts() {
        if (hasNext) {
            // page advances only once the requested page arrives. For example, after a refresh at 0
            // the first call asks for page 1 and page becomes 1 when it arrives.
            Domains.picTalkDomain.loadPasts(page + 1)
                    .enqueue(object : AbsCallback<Pager<PicTalk>>() {
                        override fun onBusinessSuccess(model: Model<Pager<PicTalk>>) {
                            page++
                            hasNext = model.data!!.hasNext
                            view.adapter.addData(model.data!!.content)
                        }

                        override fun onComplete() {
                            view.adapter.loadMoreComplete()
                        }
                    })
        } else {
            // Tells the adapter there is nothing further to load.
            view.adapter.loadMoreEnd(false)
        }
    }

}
