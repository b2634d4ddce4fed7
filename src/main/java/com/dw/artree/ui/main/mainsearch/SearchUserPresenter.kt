/*
 * Fetches one page of user search results for the view's current keyword and pushes it into the
 * view's adapter; it also sends follow requests. The view sets page and hasNext before each call.
 * Page 0 replaces the list, and any higher page appends to it.
 */
package com.dw.artree.ui.main.mainsearch

import com.dw.artree.model.SearchUser
import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager

class SearchUserPresenter(var view: SearchUserContract.View) : SearchUserContract.Presenter {

    override var page: Int = 0
    override var hasNext: Boolean = true

    override fun start() {
    }

    override  fun loadSearchUser() {
        // Once a response has reported no further pages, no request is sent, and the spinner and
        // load-more state are closed here instead.
        if (hasNext) {
            Domains.mainSearchDomain.loadSearchUser(view.keyword, page).enqueue(object : AbsCallback<Pager<SearchUser>>() {
                override fun onBusinessSuccess(model: Model<Pager<SearchUser>>) {
                    // Taken from the response, so the next loadSearchUser call uses it to decide
                    // whether to fetch.
                    hasNext = model.data!!.hasNext
                    // The keyword is read when the response arrives, not when the request was
                    // sent.
                    view.adapter.setTag(view.keyword)
                    if (page == 0) {//刷新
                        view.adapter.setNewData(model.data?.content?.toMutableList())
                    } else {//加载更多
                        view.adapter.addData(model.data!!.content.toMutableList())
                    }
                }

                override fun onComplete() {
                    // Resets both the refresh spinner and the load-more footer, for refresh and
                    // load-more requests alike.
                    view.swipeRefreshLayout.isRefreshing = false
                    view.adapter.loadMoreComplete()
                }
            })
        } else {
            view.swipeRefreshLayout.isRefreshing = false
            view.adapter.loadMoreComplete()
            // false is passed as the gone flag, so the footer is not hidden.
            view.adapter.loadMoreEnd(false)
        }
    }

    override fun follow(id: Long) {
        Domains.userDomain.follow(id, true).enqueue(object : AbsCallback<Unit>(){
            override fun onBusinessSuccess(model: Model<Unit>) {
                // Called only when the follow request succeeds at the business level.
                view.adapter.followComplete()
            }
        })
    }

}
