/*
 * Defines how the past-interpretation list screen and its presenter talk to each other. The view
 * exposes its refresh layout, recycler, PicTalk adapter and top bar, and it receives refresh and
 * load-more callbacks. The presenter declares refreshPasts and loadMorePasts, whose behaviour
 * belongs to the implementing class.
 */
package com.dw.artree.ui.community.picktalk

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.PicTalk
import com.qmuiteam.qmui.widget.QMUITopBar

interface InterPretationContract {
    interface View : BaseView<Presenter>, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
        val swipeRefreshLayout: SwipeRefreshLayout

        val recyclerView: RecyclerView

        /**
         * Typed loosely over PicTalk rows, so any matching adapter, such as InterPretationAdapter,
         * can fill this role.
         */
        val adapter: BaseQuickAdapter<PicTalk, BaseViewHolder>

        val topBar: QMUITopBar
    }

    interface Presenter : BasePresenter {
        fun refreshPasts()
        fun loadMorePasts()
    }
}
