/*
 * Loads the user's collected artworks and carries out per-row actions for the collected-artwork
 * screen. start triggers refreshReviews, which fills the adapter in one request. follow, delete
 * and like read the row the view stored in adapter.selectedItem and send the request. On business
 * success, each hands off to the adapter's matching completion method to update local state.
 */
package com.dw.artree.ui.personal.collections.artwork

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.TopicTarget

class MyCollectArtworkPresenter (val view : MyCollectArtworkContract.View): MyCollectArtworkContract.Presenter{

    /**
     * Paging state: refreshReviews resets page to 0 and copies hasNext from each response.
     */
    private var page = 0
    private var hasNext = false

    override fun start() {
        refreshReviews()
    }

    override fun refreshReviews() {
        view.swipeRefreshLayout.isRefreshing = true
        page = 0
        Domains.topicDomain.loadCollectListByUser("ARTWORK")
                .enqueue(object : AbsCallback<Pager<TopicTarget>>(){
                    override fun onBusinessSuccess(model: Model<Pager<TopicTarget>>) {
                        hasNext = model.data!!.hasNext
                        view.adapter.setTotalNum(model.data!!.totalElements)
                        view.adapter.setNewData(model.data!!.content)
                    }

                    override fun onComplete() {
                        view.swipeRefreshLayout.isRefreshing = false
                        // loadMoreEnd(false) marks the list as having no further pages, which
                        // matches loadMoreReviews loading nothing beyond the first page.
                        view.adapter.loadMoreComplete()
                        view.adapter.loadMoreEnd(false)
                    }

                })
    }

    override fun loadMoreReviews() {
        //只加载一页
    }

    override fun follow() {
        // A follow request is sent only when the author is not already followed; otherwise the
        // call does nothing.
        if(!view.adapter.selectedItem!!.target.author!!.isFollow) {
            Domains.userDomain.follow(view.adapter.selectedItem!!.target.author!!.id, true)
                    .enqueue(object : AbsCallback<Unit>() {
                        override fun onBusinessSuccess(model: Model<Unit>) {
                            view.adapter.followComplete()
                        }
                    })
        }
    }

    override fun delete() {
        Domains.artworkDomain.delete(view.adapter.selectedItem!!.id)
                .enqueue(object : AbsCallback<Unit>(){
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        view.adapter.deleteComplete()
                    }

                })
    }

    override fun like() {
        // Sends the opposite of the current like state, and likeComplete flips the local flag only
        // after a successful response, so the row keeps its old state until the server accepts the
        // change.
        Domains.artworkDomain.like(view.adapter.selectedItem!!.id, !view.adapter.selectedItem!!.target.isLike)
                .enqueue(object : AbsCallback<Unit>(){
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        view.adapter.likeComplete()
                    }

                })
    }
}
