/*
 * Loads the user's collected exhibitions page by page into the view's adapter and drives the
 * refresh spinner, load-more state and empty footer. `start` resets paging and requests the first
 * page, and `loadCollect` serves both that first load and later load-more calls. `fragmentType` 1
 * queries other users' collects of type "EXHIBITION"; any other value queries the user's
 * "ACTIVITY" collect list. Both callbacks share `page` and `hasNext` with the view through the
 * contract.
 */
package com.dw.artree.ui.personal.collections.exhibition

import com.dw.artree.model.TopicTarget
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.inflate

class MyCollectExhibitionPresenter(
    val view: MyCollectExhibitionContract.View,
    val fragmentType: Int
) : MyCollectExhibitionContract.Presenter {

    /**
     * Stays -1 until `start` runs. This class reads `page` but only ever sets it to 0.
     */
    override var page = -1
    /**
     * Gates `loadCollect`: once false, no request is sent until `start` sets it true again.
     */
    override var hasNext = true


    /**
     * Resetting both fields lets a refresh reload page 0 even after the last page was reached.
     */
    override fun start() {
        page = 0
        hasNext = true
        loadCollect()
    }

    override fun loadCollect() {
        if (hasNext) {
            view.swipeRefreshLayout.isRefreshing = true
            if (fragmentType == 1) {
                Domains.landmarkDomain.loadOthersCollects(page, "EXHIBITION")
                    .enqueue(object : AbsCallback<Pager<TopicTarget>>() {
                        override fun onBusinessSuccess(model: Model<Pager<TopicTarget>>) {
                            // Taken from the server page, so a call after the last page ends
                            // load-more instead of requesting again.
                            hasNext = model.data!!.hasNext
                            // On page 0 the list and its total are replaced; on page 2, for
                            // example, the items are appended.
                            if (page == 0) {
                                view.adapter.setTotalNum(model.data!!.totalElements)
                                view.adapter.setNewData(model.data!!.content)
                            } else {
                                view.adapter.addData(model.data!!.content.toMutableList())
                            }
                        }

                        // Ends the spinner and load-more state, then shows the empty layout as a
                        // footer only when the adapter holds no items.
                        override fun onComplete() {
                            view.adapter.loadMoreComplete()
                            view.swipeRefreshLayout.isRefreshing = false
                            if (view.adapter.data.isEmpty()) {
                                // This cast requires the view to be a
                                // `MyCollectExhibitionFragment` with an attached context.
                                view.adapter.setFooterView((view as MyCollectExhibitionFragment).context!!.inflate(R.layout.view_empty1))
                            } else {
                                view.adapter.removeAllFooterView()
                            }
                        }
                    })
            } else {
                // As above, page 0 replaces the list and total and later pages are appended.
                Domains.topicDomain.loadCollectListByUser("ACTIVITY", page)
                    .enqueue(object : AbsCallback<Pager<TopicTarget>>() {
                        override fun onBusinessSuccess(model: Model<Pager<TopicTarget>>) {
                            hasNext = model.data!!.hasNext
                            if (page == 0) {
                                view.adapter.setTotalNum(model.data!!.totalElements)
                                view.adapter.setNewData(model.data!!.content)
                            } else {
                                view.adapter.addData(model.data!!.content.toMutableList())
                            }
                        }

                        override fun onComplete() {
                            view.swipeRefreshLayout.isRefreshing = false
                            view.adapter.loadMoreComplete()
                            if (view.adapter.data.isEmpty()) {
                                view.adapter.setFooterView((view as MyCollectExhibitionFragment).context!!.inflate(R.layout.view_empty1))
                            } else {
                                view.adapter.removeAllFooterView()
                            }
                        }
                    })
            }
        } else {
            // Ends load-more without a request.
            view.adapter.loadMoreEnd(false)
        }
    }
}
