/*
 * Defines the contract between the community topic feed screen and its presenter. The presenter
 * loads sub-categories, refreshes and pages topics, and acts on a selected topic. The view exposes
 * the adapter, list and refresh widgets that the presenter drives. Through its inherited
 * listeners, the view also receives swipe-refresh and load-more callbacks.
 */
package com.dw.artree.ui.community.topics

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.Category

interface TopicsContract {
    interface Presenter : BasePresenter {

        /**
         * This is the category sent with every topic list request. TopicsPresenter starts it at 0.
         */
        var categoryId: Long

        /**
         * 加载二级分类列表
         */
        fun loadCategories()

        /**
         * 刷新动态
         */
        fun refreshTopics()

        /**
         * 加载更多的动态
         */
        fun loadMoreTopics()

        /**
         * 计时起点，用于日志中统计请求耗时
         */
        var haoshi: Long

        /**
         * 关注用户
         */
        fun follow()

        /**
         * 删除
         */
        fun delete()

        /**
         * 点赞
         */
        fun like()

    }

    interface View : BaseView<Presenter>, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {


        /**
         * 加载分类完成
         */
        fun loadCategoriesComplete(categories: List<Category>)

        fun openDetailUI()

        fun openUserHomeUI()

        fun openPhotoViewUI()

        fun openShareUI()

        /**
         * TopicsPresenter reads selectedItem from this adapter for follow, delete and like, and
         * calls its completion hooks after a successful request.
         */
        val adapter: TopicsAdapter
        val recyclerView: RecyclerView
        val categoriesLayout: LinearLayout
        val swipeRefreshLayout: SwipeRefreshLayout
    }
}
