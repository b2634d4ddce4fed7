/*
 * Loads service notices page by page into the view's adapter, and clears them all on request. A
 * page of 0 replaces the list and any other page appends to it. The server's hasNext flag decides
 * whether a later call fetches again or just marks the list as ended.
 */
package com.dw.artree.ui.message

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.Notice

class MessageServicePresenter (var view: MessageServiceContract.View) : MessageServiceContract .Presenter{
    /**
     * Never incremented here, so whoever calls messageList must set it first; 0 means a fresh load
     * that replaces the rows.
     */
    override var page: Int = 0

    override var hasNext: Boolean = true

    override fun start() {
        messageList()
    }

    override fun messageList() {
        // Once the server has reported no more pages, no request is sent and the footer switches
        // to its ended state.
        if (hasNext) {
            Domains.messageDomain.loadNotices(page)
                    .enqueue(object : AbsCallback<Pager<Notice>>() {
                        override fun onBusinessSuccess(model: Model<Pager<Notice>>) {
                            model.data?.apply {
                                // Qualified so that the presenter's flag takes the pager's
                                // hasNext, rather than the field being assigned to itself.
                                this@MessageServicePresenter.hasNext = hasNext
                                content?.apply {
                                    // For example, page 0 swaps in the new rows after a refresh,
                                    // while page 2 adds its rows below the existing ones.
                                    if (this@MessageServicePresenter.page == 0) {
                                        view.serviceAdapter.setNewData(this)
                                    } else {
                                        view.serviceAdapter.addData(this)
                                    }
                                }
                            }
                        }

                        // Resets both the refresh spinner and the load-more footer, so neither
                        // stays busy after a request.
                        override fun onComplete() {
                            view.swipe_layout.isRefreshing = false
                            view.serviceAdapter.loadMoreComplete()
                        }
                    })
        } else {
            view.serviceAdapter.loadMoreEnd(false)
        }
    }

    override fun deleteMessage() {
        Domains.messageDomain.deleteNotices().enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                // Empties the rows in place and then redraws, because clearing the backing list
                // alone does not notify the RecyclerView.
                view.serviceAdapter.data.clear()
                view.serviceAdapter.notifyDataSetChanged()
            }

            override fun onComplete() {
            }

        })
    }
}
