/*
 * Pairs the pic-talk list screen with its presenter. The view exposes its top bar, list, refresh
 * layout and adapter, and also handles pull-to-refresh, load-more and clicks itself. The presenter
 * offers refresh and load-more of pic talks.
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

interface PicTalksContract {
    interface View : BaseView<Presenter>, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, android.view.View.OnClickListener {

        val topBar: QMUITopBar

        val recyclerView: RecyclerView
        val swipeRefreshLayout: SwipeRefreshLayout

        val adapter: BaseQuickAdapter<PicTalk, BaseViewHolder>
    }

    interface Presenter : BasePresenter {
        fun refreshPicTalks()

        fun loadMorePicTalks()
    }
}
