/*
 * Pairs the notice list's view and presenter. The view supplies the refresh layout and adapter
 * that the presenter updates, and it receives the refresh and load-more callbacks.
 */
package com.dw.artree.ui.message

import android.support.v4.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView

interface MessageNoticesContract {

    interface Presenter : BasePresenter {

        var page: Int
        var hasNext: Boolean

        fun messageList()

        fun deleteMessage()
    }

    interface View : BaseView<Presenter>, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

        val swipe_layout: SwipeRefreshLayout

        val noticesAdapter: MessageNoticesAdapter
    }

}
