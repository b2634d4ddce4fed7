/*
 * Declares the view–presenter pair for a paged collection list. The view supplies the title,
 * plateId, adapter and refresh layout, and handles pull-to-refresh and load-more. The presenter
 * keeps the page, the hasNext flag and the loaded items.
 */
package com.dw.artree.ui.personal.collections

import android.support.v4.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.HomeRecommend
import com.dw.artree.ui.community.recommend.RecommendAdapter

interface NewMyCollectionContract {

    interface View : BaseView<Presenter> ,
            SwipeRefreshLayout.OnRefreshListener,
            BaseQuickAdapter.RequestLoadMoreListener {

        val titleName: String

        val plateId: Long

        val myCollectionAdapter: RecommendAdapter

        val swipeRefreshLayout: SwipeRefreshLayout

    }

    interface Presenter : BasePresenter {

        /**
         * Paging state: page and hasNext are held on the presenter, which loads through
         * loadMyCollection.
         */
        var hasNext: Boolean

        var page: Int

        var homeRecommend: List<HomeRecommend>

        fun loadMyCollection()
    }
}
