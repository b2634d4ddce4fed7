/*
 * Pairs a list view and a presenter. The view exposes its adapter and RecyclerView, opens the edit
 * and artwork-list screens and takes load-more callbacks. The presenter carries userId and loads
 * the list.
 */
package com.dw.artree.ui.personal.artworkcollections

import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView

interface ArtworkCollectionsContract {

    interface View : BaseView<Presenter>, BaseQuickAdapter.RequestLoadMoreListener {
        val adapter: ArtworkCollectionsAdapter

        val recyclerView: RecyclerView

        fun openEditUI()

        fun openArtworkListUI()
    }

    interface Presenter : BasePresenter {
        val userId: Long

        fun loadList()
    }
}
