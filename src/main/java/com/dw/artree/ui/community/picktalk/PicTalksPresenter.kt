/*
 * Keeps the paging state for the PicTalk list and fills the view's adapter from paged responses. A
 * refresh resets to page 0, starts a new generation and replaces the adapter data. Load-more asks
 * for the next page only while hasNext is true, then appends that page. An answer that comes back
 * after a newer refresh is thrown away.
 */
package com.dw.artree.ui.community.picktalk

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.PicTalk

class PicTalksPresenter(private val view: PicTalksContract.View) : PicTalksContract.Presenter {
    /**
     * Zero-based page index; refresh resets it to 0 and each load-more asks for the next page and
     * advances it only once that page arrives.
     */
    private var page = 0// 当前页码，从0开始
    /**
     * Starts false, so a load-more asked for before the first refresh answer ends the list
     * straight away.
     */
    private var hasNext = false
    /** Bumped by each refresh, so a load-more answer sent before it is dropped. */
    private var generation = 0

    override fun start() {
        refreshPicTalks()
    }

    override fun refreshPicTalks() {

        view.swipeRefreshLayout.isRefreshing = true
        page = 0
        generation++
        Domains.picTalkDomain.loadPicTalks(page).enqueue(object : AbsCallback<Pager<PicTalk>>() {
            override fun onBusinessSuccess(model: Model<Pager<PicTalk>>) {
                // For example, if page 0 reports hasNext true, the next load-more asks for page 1.
                hasNext = (model.getData() as Pager<*>).hasNext
                view.adapter.setNewData((model.getData() as Pager<PicTalk>).content)
            }

            // Clears the pull spinner and also settles any load-more footer that is still showing.
            override fun onComplete() {
                view.swipeRefreshLayout.isRefreshing = false
                view.adapter.loadMoreComplete()
            }
        })
    }

    override fun loadMorePicTalks() {
        if(hasNext){
            val requestGeneration = generation
            Domains.picTalkDomain.loadPicTalks(page + 1).enqueue(object : AbsCallback<Pager<PicTalk>>() {
                override fun onBusinessSuccess(model: Model<Pager<PicTalk>>) {
                    // Example: with a page-1 load-more pending, a refresh moves generation from 1
                    // to 2. The stale answer then returns here, so page stays 0 and no old rows
                    // are appended.
                    if (requestGeneration != generation) return
                    page++
                    hasNext = (model.getData() as Pager<*>).hasNext
                    view.adapter.addData((model.getData() as Pager<PicTalk>).content)
                }

                override fun onComplete() {
                    view.adapter.loadMoreComplete()
                }
            })
        }else{
            // No more pages. false keeps the end-of-list footer visible.
            view.adapter.loadMoreEnd(false)
        }
    }

}
