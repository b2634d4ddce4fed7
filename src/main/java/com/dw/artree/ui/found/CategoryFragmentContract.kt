/*
 * Defines the contract between the category list screen and its presenter: the presenter loads
 * price sections, hot items and pages of data, and the view holds the query fields and adapters.
 */
package com.dw.artree.ui.found

import android.support.v4.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.NameLabel

interface CategoryFragmentContract {
    /**
     * page and hasNext hold the paging state that loadData advances.
     */
    interface Presenter:BasePresenter {
        var page:Int
        var hasNext:Boolean
        var priceList:MutableList<NameLabel>?
        fun loadPricesections()
        fun loadHotData()
        fun loadData()
    }
    /**
     * The view also receives swipe-to-refresh and load-more callbacks directly.
     */
    interface View:BaseView<Presenter>,SwipeRefreshLayout.OnRefreshListener
            ,BaseQuickAdapter.RequestLoadMoreListener{
        val parms:LoadCategoryDataModel
        var cityId:Long
        var categoryId:Long
        var name:String?
        var page:Int
        var lat:Double?
        var lng:Double?
        var sort:String
        var priceSection:Int?
        var date:String?
        val adapter: ShowCategoryTicketAdapter
        val hotShowadapter: HotShowTicketsAdapter
        val swipeRefreshLayout: SwipeRefreshLayout
        fun showHotShowTickets()
        fun showContent()
    }
}
