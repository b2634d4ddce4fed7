/*
 * Loads one user's topics page by page into the view's adapter, and drives the swipe-refresh
 * spinner and the adapter's load-more state. start resets paging and then calls loadList, which
 * fetches the next page. The first page replaces the list and later pages are appended. The user
 * id is read lazily from the fragment's arguments, and like toggles the like state of the
 * adapter's selected topic.
 */
package com.dw.artree.ui.personal.topics

import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.inflate
import com.dw.artree.model.Topic
import com.dw.artree.ui.personal.PersonalContract

class TopicsPresenter(private val view: TopicsContract.View) : TopicsContract.Presenter {
    override var page = -1
    override var hasNext = true

    override fun start() {
        // Starting at -1 means the page + 1 in loadList requests page 0, so the first result
        // replaces the old list instead of adding to it.
        page = -1
        hasNext = true
        loadList()
    }

    override fun loadList() {
        if (hasNext) {
            view.swipeRefreshLayout.isRefreshing = true
            // page is incremented when the requested page arrives. After start, the first call
            // requests page 0, the next requests page 1, and so on.
            Domains.topicDomain.loadListByUser(userId, page + 1).enqueue(object : AbsCallback<Pager<Topic>>() {
                override fun onBusinessSuccess(model: Model<Pager<Topic>>) {
                    page++
                    hasNext = model.data!!.hasNext
                    // Page 0 comes from start or a refresh, so it replaces the data; every other
                    // page is added to the end.
                    if (page == 0) {
                        view.adapter.setNewData(model.data!!.content)
                    } else {
                        view.adapter.addData(model.data!!.content)
                    }
                }

                override fun onComplete() {
                    view.adapter.loadMoreComplete()
                    view.swipeRefreshLayout.isRefreshing = false
                    // This runs after every response, whether or not it succeeded. If nothing has
                    // loaded at all, an empty-state footer is shown.
                    if (view.adapter.data.isEmpty()) {
                        view.adapter.setFooterView((view as BaseFragment).context!!.inflate(R.layout.view_empty1))
                    }
                }
            })
        } else {
            // The last response said there are no more pages, so the adapter is told to stop
            // asking for more.
            view.adapter.loadMoreEnd(false)
        }
    }

    override fun like() {
        // Sends the opposite of the selected item's current isLike, so each call flips the state.
        // The adapter updates itself only when the request succeeds.
        Domains.topicDomain.like(view.adapter.selectedItem!!.id, !view.adapter.selectedItem!!.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                view.adapter.likeComplete()
            }
        })
    }

    /**
     * This requires the view to be a TopicsFragment whose arguments contain ARG_UID.
     */
    override val userId: Long by lazy {
        (view as TopicsFragment).arguments!!.getLong(PersonalContract.ARG_UID)
    }
}
