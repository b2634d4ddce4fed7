/*
 * Loads notice messages page by page and writes them into the view's adapter. page and hasNext are
 * shared with the activity, which changes them before each call to messageList.
 */
package com.dw.artree.ui.message

import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.inflate
import com.dw.artree.model.Ceremony
import com.dw.utils.tinker.util.ArtreeApplicationContext

class MessageNoticesPresenter(var view: MessageNoticesContract.View) : MessageNoticesContract.Presenter {

    override var page = 0
    override var hasNext = true

    override fun start() {
        messageList()
    }

    override fun messageList() {
        // When the server has reported no further pages, no request is sent and the load-more
        // footer switches to its end state.
        if (hasNext) {
            val requestedPage = page
            Domains.recommendDomain.loadCeremony("NOTICE", page)
                .enqueue(object : AbsCallback<Pager<Ceremony>>() {
                    override fun onBusinessSuccess(model: Model<Pager<Ceremony>>) {
                        // A null pager or null content leaves the list unchanged; otherwise
                        // hasNext is taken from the response.
                        val pager = model.data
                        pager?.let {
                            hasNext = it.hasNext

                            it.content?.apply {
                                // Page 0 replaces the list, as on first load or refresh. Later
                                // pages are appended, for example page 2 after pages 0 and 1.
                                if (requestedPage == 0) {
                                    view.noticesAdapter.setNewData(this)
                                } else {
                                    view.noticesAdapter.addData(this)
                                }
                            }
                        }
                    }

                    override fun onComplete() {
                        super.onComplete()
                        view.swipe_layout.isRefreshing = false
                        view.noticesAdapter.loadMoreComplete()
                        // If the list is still empty at this point, an extra footer view is added;
                        // otherwise any earlier footer view is removed.
                        if (view.noticesAdapter.data.isEmpty()) {
                            view.noticesAdapter.setFooterView(inflate(ArtreeApplicationContext.context, R.layout.view_empty1))
                        } else {
                            view.noticesAdapter.removeAllFooterView()
                        }
                    }

                })
        } else {
            view.swipe_layout.isRefreshing = false
            view.noticesAdapter.loadMoreComplete()
            view.noticesAdapter.loadMoreEnd(false)
        }

    }

    override fun deleteMessage() {
    }


}
