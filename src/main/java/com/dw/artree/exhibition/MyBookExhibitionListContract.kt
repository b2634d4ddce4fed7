/*
 * Declares the contract for a screen listing the companions the user created or joined. The
 * presenter offers separate refresh and load-more operations for each list, quit, join and delete
 * by id, and a Context through setActContext. The view exposes its RecyclerView, swipe layout and
 * adapter, serves as its own refresh and load-more listener, and receives quit and join outcomes.
 */
package com.dw.artree.exhibition

import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.exhibition.Adapter.MyCreatedCompanionAdapter

interface MyBookExhibitionListContract {

    interface Presenter : BasePresenter{

        fun refreshCreatedCompanion()

        fun loadMoreCreatedCompanion()

        fun refreshJoinerCompanion()

        fun loadMoreJoinerCompanion()

        fun quitCompanion(id : Long)

        fun joinCompanions(id : Long)

        fun delCompanions(id : Long)

        fun setActContext(context: Context)

    }

    /**
     * Because the view extends both listener interfaces, it can register itself with its
     * SwipeRefreshLayout and its BaseQuickAdapter.
     */
    interface View : BaseView<Presenter>, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

        val recyclerView: RecyclerView
        var adapter: MyCreatedCompanionAdapter
        val swipeRefreshLayout: SwipeRefreshLayout
        /**
         * On success the view is handed a String tag for the companion that was left.
         */
        fun quitCompanionSuccess(companionTag: String)
        fun quiCompanionFail(msg : String)
        fun joinCompanionsSuccess()
        fun joinCompanionsFail(msg : String)


    }
}
