/*
 * Defines how the intelligence list screen and its presenter talk to each other. The view exposes
 * its adapter, top bar and refresh layout for the presenter to update, and it also receives the
 * pull-to-refresh and load-more callbacks.
 */
package com.dw.artree.ui.community.intelligence

import android.support.v4.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.qmuiteam.qmui.widget.QMUITopBar

interface IntelligenceListContract {

    interface View : BaseView<Presenter>, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

        val intelligenceAdapter: IntelligenceAdapter

        val topBar: QMUITopBar

        val swipe_layout: SwipeRefreshLayout
    }

    interface Presenter : BasePresenter {

        /***
         * 加载智库信息流
         * @param page Int
         * @param authorId Int
         */
        fun loadIntelligenceList(authorId: Int, page: Int)

        /**
         * These hold the last page that loaded successfully and whether the server reported
         * further pages.
         */
        var page: Int

        var hasNext: Boolean
    }
}
