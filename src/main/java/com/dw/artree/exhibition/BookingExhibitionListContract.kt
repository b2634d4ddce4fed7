/*
 * Defines the view–presenter contract for the screen that lists exhibition companion bookings. The
 * View exposes its list, refresh widget, adapter and loading dialog, and reports the result of a
 * join. The Presenter loads, refreshes, joins and deletes companion entries.
 */
package com.dw.artree.exhibition

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.companion.CompanionAdapter
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

interface BookingExhibitionListContract {

    /**
     * The View acts as both the swipe-to-refresh listener and the adapter's load-more listener, so
     * those gestures reach it directly.
     */
    interface View: BaseView<Presenter>, SwipeRefreshLayout.OnRefreshListener,
            BaseQuickAdapter.RequestLoadMoreListener {

        val bookRV: RecyclerView

        val refreshSRL: SwipeRefreshLayout

        val adapter: CompanionAdapter

        val loadingDialog: QMUITipDialog

        /**
         * These two callbacks report the result of Presenter.joinCompanions; the failure callback
         * carries a message.
         */
        fun joinCompanionsSuccess()

        fun joinCompanionsFail(msg: String)

    }

    interface Presenter: BasePresenter {

        fun loadExhibitionAllList(id: Long?)

        fun refreshExhibitionAllList(id: Long?)

        fun joinCompanions(id: Long)

        /**
         * Refresh and load-more take the same nullable filters, so later pages can be requested
         * with the filters used for the first page.
         */
        fun refreshBookExhibition(cityId: Long?, date: String?, genderLimit: String?)

        fun loadMoreBookExhibition(cityId: Long?, date: String?, genderLimit: String?)

        fun delCompanions(id: Long)
    }

}
