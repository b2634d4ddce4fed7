/*
 * Contract between a plate list screen and PlatesPresenter. The view supplies request inputs
 * (plate, sortType, authorId) and the targets that results go into: myPublishAdapter,
 * swipeRefreshLayout and tagList. The presenter holds the paging state that every one of its load
 * methods reads.
 */
package com.dw.artree.ui.community

import android.support.v4.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.HomeRecommend
import com.dw.artree.model.Tag
import com.dw.artree.model.User
import com.dw.artree.ui.community.recommend.RecommendAdapter

import java.util.ArrayList

interface PlatesContract {
    /**
     * By extending the refresh and load-more listeners, the view itself receives pull-to-refresh
     * and load-more events.
     */
    interface View: BaseView<Presenter>, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
        val plate: String
        var user: User
        val authorId: Long
        val sortType: String
        val swipeRefreshLayout: SwipeRefreshLayout
        val title: String

        var tagList: ArrayList<Tag>?
        fun tagListSuccess()
        val myPublishAdapter: RecommendAdapter
    }

    interface Presenter: BasePresenter{
        var homeRecommend: List<HomeRecommend>
        /**
         * filterId goes only with the plate request, while videofilterId and articlesfilterId go
         * only with the video and article requests.
         */
        var filterId: Long?
        var videofilterId: Long?
        var articlesfilterId: Long?
        var time: String?
        var page: Int
        var hasNext: Boolean

        fun loadVideos()
        fun loadArticles()
        fun loadTags()
    }
}
