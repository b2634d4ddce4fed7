/*
 * Declares the view and presenter pair for a companion list. The presenter runs list loads and
 * join, quit and delete actions, and reports back through the view's success and failure
 * callbacks. The view exposes its adapter and refresh layout so results can be shown.
 */
package com.dw.artree.companion

import android.support.v4.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView

interface CompanionListContract {

    /**
     * The view itself serves as the pull-to-refresh and load-more listener.
     */
    interface View : BaseView<Presenter>, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

        val companionAdapter: CompanionAdapter
        val swipe_layout: SwipeRefreshLayout

        fun quitSuccess()

        fun quitFail(msg: String)

        fun joinSuccess()

        fun joinFail(msg: String)
    }

    interface Presenter : BasePresenter {

        fun quitCompanions(id: Long)

        fun joinCompanions(id: Long)

        fun loadExhibitionList(id: Long, page: Int)

        fun loadMyCreatedCompanion(exhibitionId: Long, page: Int)

        fun loadMyJoinerCompanion(page: Int)

        fun loadMyCreateCompanion(page: Int)

        fun delete(id: Long)

        //取当前页码
        var page: Int

        /**
         * Kept together with page to hold paging state between loads.
         */
        var hasNext: Boolean

    }
}
