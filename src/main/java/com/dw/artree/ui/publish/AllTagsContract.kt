/*
 * Defines how the all-tags screen and its presenter talk to each other. The presenter fetches tags
 * for a plate and keeps the last list, and the view exposes the spinner, list and adapter for the
 * presenter to update.
 */
package com.dw.artree.ui.publish

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.Tag

interface AllTagsContract {
    interface Presenter : BasePresenter {
        fun getTags(plateId: Long, hideNoUse: Boolean)

        var tagList: List<Tag>?
    }

    /**
     * Because View extends both listener interfaces, the activity can register itself directly for
     * refresh and load-more.
     */
    interface View : BaseView<Presenter>, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
        val swipeRefreshLayout: SwipeRefreshLayout
        val recyclerView: RecyclerView
        val tagsAdapter: TagsListAdapter
    }
}
