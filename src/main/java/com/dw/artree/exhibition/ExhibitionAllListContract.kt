/*
 * Contract for the exhibition list screen. The presenter pages and refreshes the list for an id
 * and joins or deletes companion entries. The view supplies the adapter, list and refresh layout
 * that the presenter updates.
 */
package com.dw.artree.exhibition

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.exhibition.Adapter.ExhibitionAllAdapter
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

interface ExhibitionAllListContract {

    interface Presenter : BasePresenter {


        fun loadExhibitionAllList(id: Long?)
        fun refreshExhibitionAllList(id: Long?)

        fun delCompanions(id: Long)

        fun joinCompanions(id: Long)

    }

    /**
     * The view also serves as the swipe-refresh and load-more listener.
     */
    interface View : BaseView<Presenter>, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
        val adapter: ExhibitionAllAdapter
        val exhibitionRV: RecyclerView
        val refreshSRL: SwipeRefreshLayout
        val loadingDialog: QMUITipDialog
        fun joinCompanionsSuccess()

        fun joinCompanionsFail(msg:String)


    }
}
