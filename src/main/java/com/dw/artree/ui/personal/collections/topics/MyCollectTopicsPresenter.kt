/*
 * Drives the collected-topics screen by making requests and feeding the results into the view's
 * adapter. start resets the paging flags and loads the list. Each load shows the refresh spinner,
 * then on success either replaces the list with the first page and its total or appends later
 * pages. It always stops the loading indicators and shows an empty footer when nothing is loaded.
 */
package com.dw.artree.ui.personal.collections.topics

import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.BaseFragment
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.inflate
import com.dw.artree.model.TopicTarget

class MyCollectTopicsPresenter(val view: MyCollectTopicsContract.View) : MyCollectTopicsContract.Presenter {
    /**
     * Sends the opposite of the selected entry's current like state, and only after the server
     * reports success lets the adapter toggle it locally; selectedItem must be set first.
     */
    override fun like() {
        Domains.topicDomain.like(view.adapter.selectedItem!!.id, !view.adapter.selectedItem!!.target.isLike)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        view.adapter.likeComplete()
                    }
                })
    }

    override fun loadCollectList() {
        // Once a response has reported no next page, further load requests only tell the adapter
        // that the end has been reached.
        if (hasNext) {
            view.swipeRefreshLayout.isRefreshing = true
            // page is the next one to ask for; it advances only when that page arrives.
            Domains.topicDomain.loadCollectListByUser(targetType = "TOPIC", page = page)
                    .enqueue(object : AbsCallback<Pager<TopicTarget>>() {
                        override fun onBusinessSuccess(model: Model<Pager<TopicTarget>>) {
                            page++
                            hasNext = model.data!!.hasNext
                            if (model.data!!.page == 0) {
                                view.adapter.setNewData(model.data!!.content.toMutableList())
                                view.adapter.setTotalNum(model.data!!.totalElements)
                            } else {
                                view.adapter.addData(model.data!!.content.toMutableList())

                            }

                        }

                        override fun onComplete() {
                            view.adapter.loadMoreComplete()
                            view.swipeRefreshLayout.isRefreshing = false
                            if (view.adapter.data.isEmpty())
                                view.adapter.setFooterView(inflate((view as BaseFragment).context!!, R.layout.view_empty1))
                            else
                                view.adapter.removeAllFooterView()
                        }
                    })
        } else view.adapter.loadMoreEnd(false)
    }

    override var page: Int = 0

    override var hasNext: Boolean = true

    override fun start() {
        page = 0
        hasNext = true
        loadCollectList()
    }
}
