/*
 * Declares the view and presenter sides of the product list screen. The view carries the filter
 * fields, the list, the two adapters and the header TextViews, and it also serves as the
 * pull-to-refresh and load-more listener. The presenter holds the header condition, page counter
 * and more-pages flag, and exposes the loaders.
 */
package com.dw.artree.ui.mall.commoditylist

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.HeadCondition

interface CommodityListContract {
    /**
     * Extending the refresh and load-more listener interfaces makes every implementation the
     * callback for both gestures.
     */
    interface View : BaseView<Presenter>, SwipeRefreshLayout.OnRefreshListener,
            BaseQuickAdapter.RequestLoadMoreListener {

        var themeLabel: String
        var label: String?
        var lastLabel: String

        var name:String?

        var sortable:Int?

        var range:String?

        /**
         * 所属分类topID
         */
        var toptypeid: Int?
        /**
         * 所属类型
         */
        var typeName: String?

        val swipeRefreshLayout: SwipeRefreshLayout

        val commodityListRV: RecyclerView

        val adapter: CommodityAdapter

        val guessAdapter:CommodityGuessAdapter

        fun loadHeadComplete()

        val themeTV: TextView
        val classifyTV: TextView
        val priceTV:TextView
    }

    interface Presenter : BasePresenter {

        var headCondition:HeadCondition?

        var hasNext: Boolean

        var page: Int

        fun loadEShopList()

        fun loadSearchInfo()

        fun loadGuess()
    }
}
