/*
 * Defines the contract between the main message list screen and its presenter. The presenter pages
 * messages into the view's adapter, fetches the latest service message separately, and deletes
 * single messages.
 */
package com.dw.artree.ui.message

import android.support.v4.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.MessageCenter

interface V2MessageContract {
    interface View : BaseView<Presenter>, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
        val swipe_layout: SwipeRefreshLayout
        val messageAdapter: MessageAdapter
        /**
         * Receives the service message that the presenter fetches apart from the paged list.
         */
        fun setServiceMessage(message: MessageCenter)
    }

    interface Presenter : BasePresenter {
        var page: Int
        var hasNext: Boolean
        fun messageList()
        fun serviceMessage()
        /**
         * Takes the adapter position along with the id, so the view can remove that row once the
         * delete succeeds.
         */
        fun deleteMessage(id: Long, position: Int)
    }
}
