/*
 * Loads a paged topic list for the view's argId into the view's adapter and handles actions on the
 * adapter's selected item. refreshTopics resets page to 0 and replaces the adapter data.
 * loadMoreTopics requests page + 1 and appends, but only while the last response reported hasNext.
 * Both flows share page and hasNext. follow, delete and like each tell the adapter only when the
 * business call succeeds.
 */
package com.dw.artree.hottop

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.Topic

class HotPresenter(private val view: HotContract.View) : HotContract.Presenter {

    /**
     * Index of the last page placed in the adapter: refresh sets it to 0, and load-more raises it
     * only after a page has arrived.
     */
    private var page: Int = 0

    /**
     * Starts false, so load-more ends paging without a request until a refresh response sets it.
     */
    private var hasNext = false

    override fun start() {
        refreshTopics()
    }

    override fun refreshTopics() {
        // The spinner is cleared in onComplete, so it stops whether the call succeeds or fails.
        view.swipeRefreshLayout.isRefreshing = true
        page = 0
        Domains.topicDomain.loadList(null, view.argId, page).enqueue(object : AbsCallback<Pager<Topic>>() {
            override fun onBusinessSuccess(model: Model<Pager<Topic>>) {
                // A successful response with null data throws here.
                hasNext = model.data!!.hasNext
                view.adapter.setNewData(model.data!!.content)
            }

            override fun onComplete() {
                view.swipeRefreshLayout.isRefreshing = false
            }
        })
    }

    override fun loadMoreTopics() {
        if (hasNext) {
            // Asks for the page after the last one loaded; page advances only once it arrives.
            Domains.topicDomain.loadList(null, view.argId, page + 1).enqueue(object : AbsCallback<Pager<Topic>>() {
                override fun onBusinessSuccess(model: Model<Pager<Topic>>) {
                    page++
                    hasNext = model.data!!.hasNext
                    view.adapter.addData(model.data!!.content)
                }

                override fun onComplete() {
                    view.adapter.loadMoreComplete()
                }
            })
        } else {
            // No request is made; the adapter is told that paging has ended.
            view.adapter.loadMoreEnd(false)
        }
    }


    override fun follow() {
        // The request is sent only when the author is not yet followed, so this method never
        // unfollows.
        if (!view.adapter.selectedItem!!.author.isFollow) {
            Domains.userDomain.follow(view.adapter.selectedItem!!.author.id, true)
                    .enqueue(object : AbsCallback<Unit>() {
                        override fun onBusinessSuccess(model: Model<Unit>) {
                            view.adapter.followComplete()
                        }
                    })
        }
    }

    override fun delete() {
        Domains.topicDomain.delete(view.adapter.selectedItem!!.id)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        view.adapter.deleteComplete()
                    }
                })
    }

    override fun like() {
        // Sends the opposite of the item's current isLike, so each call toggles the like.
        Domains.topicDomain.like(view.adapter.selectedItem!!.id, !view.adapter.selectedItem!!.isLike)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        view.adapter.likeComplete()
                    }
                })
    }
}
