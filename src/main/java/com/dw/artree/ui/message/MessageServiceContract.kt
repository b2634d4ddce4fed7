/*
 * Defines how the service-notice screen and its presenter talk to each other. The view exposes its
 * refresh layout and adapter, and the presenter fills the adapter page by page.
 */
package com.dw.artree.ui.message

import android.support.v4.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView

interface MessageServiceContract {
    /**
     * The view itself handles pull-to-refresh and load-more callbacks, so it is expected to call
     * into the presenter from them.
     */
    interface View : BaseView<Presenter>, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
        val swipe_layout: SwipeRefreshLayout
        val serviceAdapter: MessageServiceAdapter
    }

    interface Presenter : BasePresenter {
        /**
         * The presenter holds the paging state, and the view may change it before asking for more.
         */
        var page: Int
        var hasNext: Boolean
        fun messageList()
        fun deleteMessage()
    }
}
