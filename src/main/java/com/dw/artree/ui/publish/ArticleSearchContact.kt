/*
 * MVP contract for the exhibition search screen. The view hands its adapter, page index, text
 * field and refresh layout to the presenter, which reads and updates them directly. The view also
 * serves as the refresh listener and the load-more listener, and both forward to `search`.
 */
package com.dw.artree.ui.publish

import android.support.v4.widget.SwipeRefreshLayout
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.Exhibition

interface ArticleSearchContact {
    interface Presenter : BasePresenter {
        /**
         * When false, `search` ends paging on the adapter instead of sending a request.
         */
        var hasNext: Boolean
        var searchs: List<Exhibition>

        fun search()
        fun searchRecommendArticle()
    }

    interface View : BaseView<Presenter>, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

        val articleSearchAdapter: ArticleSearchAdapter
        var page: Int

        val searchEt: EditText
        val swipeRefreshLayout: SwipeRefreshLayout

        fun searchSuccess()
    }
}
