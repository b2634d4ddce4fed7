/*
 * Defines how the exhibition comments screen and its presenter talk. The view exposes the widgets,
 * adapter and exhibition id that the presenter reads and writes, and takes load-more and
 * pull-to-refresh callbacks. The presenter keeps the paging state and acts on the adapter's
 * selected comment.
 */
package com.dw.artree.ui.found.exhibitiondetail

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView

interface ExhibitionActivityContract {

    interface View : BaseView<Presenter>,
            BaseQuickAdapter.RequestLoadMoreListener,
            SwipeRefreshLayout.OnRefreshListener {
        public val commentRecyclerView: RecyclerView
        public val swipeRefreshLayout: SwipeRefreshLayout
        public val commentHeaderTV: TextView
        public val commentAdapter: FoundActivityExhibitionCommentsAdapter
        public val argId: Long
    }


    interface Presenter : BasePresenter{
        public var page: Int
        public var hasNext: Boolean
        fun loadMoreComments()
        fun onlikeComment()
        fun onDeleteComment()
    }

}
