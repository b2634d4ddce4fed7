/*
 * Defines the presenter and view contract for a recommendation screen. The presenter loads
 * ceremony, home plate, banner and recommendation list data and keeps the results in its list
 * properties. The view exposes its adapters and refresh layout, and its success callbacks tell it
 * when data arrives.
 */
package com.dw.artree.ui.community.recommend

import android.support.v4.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.CarouseItem
import com.dw.artree.model.Ceremony
import com.dw.artree.model.HomePlates
import com.dw.artree.model.HomeRecommend

interface RecommendContract {

    interface Presenter : BasePresenter {

        /**
         * 加载仪式数据
         */
        fun loadCeremony()


        /**
         * 获取首页模块
         */
        fun getHomePlates_2()

        /**
         * 加载推荐轮播图
         */
        fun loadRecommendBanner()


        /**
         * 加载推荐列表
         */
        fun loadRecommends()

        /**
         * 加载更多推荐列表
         */
        fun loadMoreRecommends()

        /**
         * These lists are nullable, so callers must handle them before any load has filled them.
         */
        var homePlates: List<HomePlates>?
        var homeRecommend: List<HomeRecommend>?
        var ceremony: List<Ceremony>?

        var carouseItem: List<CarouseItem>?



        var time: String?
    }


    /**
     * The view itself is the refresh and load-more listener, so pull-to-refresh and end-of-list
     * events start on the view side.
     */
    interface View : BaseView<Presenter>, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
        val recommendAdapter: RecommendAdapter

        val bannerAdapter: RecommendBannerAdapter

        val classifyAdapter: RecommendClassifyAdapter


        val orderType: String

        val swipeRefreshLayout: SwipeRefreshLayout

        /**
         * 首页模块加载成功
         */
        fun homePlatesSuccess()

        /**
         * 加载仪式成功
         */
        fun loadCeremonySuccess(ceremony: List<Ceremony>)

        /**
         * 推荐轮播图加载完成
         */
        fun recommendBannerComplete(list: List<CarouseItem>)


    }
}
