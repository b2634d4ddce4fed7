/*
 * Defines the contract for the same-city recommend screen, where the view exposes location, city,
 * adapter and refresh layout, and the presenter loads recommend and banner data into nullable
 * fields.
 */
package com.dw.artree.ui.found.samecity

import android.support.v4.widget.SwipeRefreshLayout

import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.MallBanner
import com.dw.artree.model.SameCityRecommend

interface SameCityRecommendContract {

    /**
     * As an OnRefreshListener, the view itself receives pull-to-refresh callbacks.
     */
    interface View : BaseView<Presenter>, SwipeRefreshLayout.OnRefreshListener {

        //定位Lat
        var lat: Double?
        //定位Lng
        var lng: Double?
        //获取同城推荐adapter
        val sameCityRecommendAdapter: SameCityRecommendAdapter
        //获取swipeRefreshLayout
        val swipeRefreshLayout: SwipeRefreshLayout
        //获取cityId
        var cityId: Long
        //同城精选轮播图加载完成
        fun loadSameCityBannerComplete()

    }

    interface Presenter : BasePresenter {
        //同城推荐数据
        var sameCityRecommend: SameCityRecommend?
        //同城精选轮播图
        var sameCityBanner: MutableList<MallBanner>?
        //加载同城推荐数据
        fun loadSameCityRecommend()
        //加载同城精选轮播图数据
        fun loadSameCityBanner()

    }
}
