/*
 * Defines the contract for a paged goods list: the view acts as its own pull-to-refresh and
 * load-more listener, and the presenter fetches data through loadData.
 */
package com.dw.artree.shopping

import android.support.v4.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView

interface CollectionsGoodsContract{


  interface  Presenter:BasePresenter{
    /**
     * Paging state lives in mutable presenter properties, so the view can read and reset it.
     */
    var hasNextData:Boolean
    var pageI:Int
    fun loadData()
  }

  interface View : BaseView<CollectionsGoodsContract.Presenter>,
                   BaseQuickAdapter.RequestLoadMoreListener,
                   SwipeRefreshLayout.OnRefreshListener {
    var adapter: CollectionGoodAdapter
    val swipeRefreshLayout: SwipeRefreshLayout
    var pageSise:Int
  }
}
