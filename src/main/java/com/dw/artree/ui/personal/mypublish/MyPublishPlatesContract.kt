/*
 * Declares the contract for a single plate's publication list. The presenter side holds the paging
 * state and the loaded HomeRecommend items, and loads featured plates and tags. The view side
 * exposes the plate, tag, author and sort values the presenter needs, plus the adapters and
 * refresh layout it fills. It also receives completion callbacks.
 */
package com.dw.artree.ui.personal.mypublish

import android.support.v4.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.HomeRecommend
import com.dw.artree.model.Tag
import com.dw.artree.model.User
import com.dw.artree.ui.community.recommend.RecommendAdapter
import com.dw.artree.ui.community.recommend.WaterfallRecommendAdapter

interface MyPublishPlatesContract {

    interface Presenter : BasePresenter {

        var time: String?

        var time1: String?

        var page: Int

        /**
         * The current batch of loaded items that the view's adapters display.
         */
        var homeRecommend: List<HomeRecommend>

        var hasNext: Boolean

        /**
         * 加载精选天地
         */
        fun loadFeaturedPlates()

        /**
         * 加载标签列表
         */
        fun loadTags()
    }

    /**
     * The view itself also acts as the adapter's load-more listener and the swipe layout's refresh
     * listener, so both gestures arrive here.
     */
    interface View : BaseView<Presenter>, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

        /**
         * 获取创作分类id
         */
        val platesId: Long

        /**
         * 获取标签列表
         */
        var tagList: ArrayList<Tag>?

        /**
         * 瀑布流布局
         */
        val waterfallAdapter:WaterfallRecommendAdapter

        /**
         * 列表
         */
        val myPublishAdapter: RecommendAdapter

        /**
         * 标签id
         */
        var tagsId: Long

        /**
         * 排序类型
         */
        val sortType: String

        val authorId:Long

        var user: User

        val title_2:String

        /**
         * Exposed so the presenter can reach the refresh indicator that belongs to the view.
         */
        val swipeRefreshLayout: SwipeRefreshLayout

        fun tagListSuccess()

        fun publishListSuccess()

    }
}
