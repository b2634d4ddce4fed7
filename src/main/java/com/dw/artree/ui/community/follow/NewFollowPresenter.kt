/*
 * Fills the follow feed with a chain of requests: recommended artists first, then a check of
 * whether the user follows anyone, then one page of either their follows' content or recommended
 * content. The artist block is inserted into the first page only, and later pages are appended.
 * The fields are shared across the chain's callbacks: hasNext gates further requests, time carries
 * a cursor between pages of recommended content, and page is read to pick which page to load.
 * Refresh and load-more indicators are stopped by whichever callback ends the chain.
 */
package com.dw.artree.ui.community.follow

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.Follow
import com.dw.artree.model.RecommendArtists
import com.dw.artree.model.RecommendUsersInfo

class NewFollowPresenter(private val view: NewFollowContract.View) : NewFollowContract.Presenter {

    /**
     * Cursor saved from the first page of recommended follows and sent with every later
     * recommended-follows request.
     */
    private var time: String? = null
    /**
     * Updated from each loaded page. Once it is false, hasFollows sends no request and only closes
     * load-more.
     */
    override var hasNext: Boolean = true
    override var follow: MutableList<Follow>? = null
    override var recommendArtists: RecommendArtists? = null
    /**
     * Only read here, never written, so the caller must set it before each start() to pick the
     * page.
     */
    override var page = 0
    override fun start() {

        recommendArtists()

    }

    //推荐的关注
    private fun recommendArtists() {
        Domains.followDomain.recommendArtists().enqueue(object :
            AbsCallback<List<RecommendUsersInfo>>() {
            // Set when this callback hands off to hasFollows, so onComplete leaves stopping the
            // indicators to that later request.
            private var followsRequested = false

            override fun onBusinessSuccess(model: Model<List<RecommendUsersInfo>>) {

                // A null or empty list ends the chain here, and onComplete then stops the
                // indicators.
                if (!model.data.isNullOrEmpty()) {
                    recommendArtists = RecommendArtists(model.data!!.toMutableList())

                    // Set before hasFollows() so the flag is already true when onComplete runs
                    // after this method.
                    followsRequested = true
                    hasFollows()
                }

            }

            override fun onComplete() {
                if (!followsRequested) {
                    view.swipeRefreshLayout.isRefreshing = false
                    view.adapter.loadMoreComplete()
                }
            }


        })

    }

    //判断是否有关注的人
    private fun hasFollows() {
        if (hasNext) {
            Domains.followDomain.hasFollows().enqueue(object : AbsCallback<Int>() {
                override fun onBusinessSuccess(model: Model<Int>) {

                    model.data?.let { followType ->

                        when (followType) {
                            // Reads page once, so the response is handled as the page that was
                            // actually requested even if page changes meanwhile.
                            1 -> {
                                // 有关注
                                val requestPage = page
                                Domains.followDomain.loadHomeFollows(requestPage)
                                    .enqueue(object : AbsCallback<Pager<Follow>>() {
                                        override fun onBusinessSuccess(model: Model<Pager<Follow>>) {
                                            model.data?.let { list ->

                                                view.adapter.isFollowList(followType)
                                                hasNext = list.hasNext

                                                list.content?.let { content ->

                                                    follow = content
                                                    // The first page replaces the list. Later pages are
                                                    // appended.
                                                    if (requestPage == 0) {

                                                        // With two or more follows, the artist block goes in
                                                        // at index 2, after the first two items. With zero
                                                        // or one follow it is appended at the end, so one
                                                        // follow gives [follow, artists].
                                                        if (follow!!.size > 1) {
                                                            view.adapter.setNewData(follow as List<MultiItemEntity>?)

                                                            // recommendArtists is non-null here because
                                                            // hasFollows is only reached after it was assigned.
                                                            view.adapter.addData(2, recommendArtists!!)
                                                        } else {

                                                            view.adapter.setNewData(follow as List<MultiItemEntity>?)
                                                            view.adapter.addData(recommendArtists!!)
                                                        }


                                                    } else {
                                                        view.adapter.addData(follow!!)

                                                    }

                                                }

                                            }

                                        }


                                    })

                            }
                            // The user follows no one, so recommended content is loaded, paged
                            // with the time cursor.
                            0 -> {
                                // 全是未关注
                                val requestPage = page
                                Domains.followDomain.loadRecommendFollows(requestPage, time)
                                    .enqueue(object : AbsCallback<Pager<Follow>>() {
                                        override fun onBusinessSuccess(model: Model<Pager<Follow>>) {
                                            model.data?.let { list ->

                                                view.adapter.isFollowList(followType)

                                                hasNext = list.hasNext
                                                list.content?.let { content ->
                                                    follow = content

                                                    if (requestPage == 0) {
                                                        // Only the first page sets the cursor, so later
                                                        // pages keep paging against the same snapshot.
                                                        time = model.data!!.time

                                                        view.adapter.setNewData(follow!! as List<MultiItemEntity>)


                                                        // Here the artist block always heads the list, at
                                                        // index 0.
                                                        view.adapter.addData(0, recommendArtists!!)
                                                    } else {

                                                        view.adapter.addData(follow!!)

                                                    }


                                                }

                                            }

                                        }


                                    })

                            }

                        }

                    }

                }

                // Stops both indicators when the follow check completes, whatever the result.
                override fun onComplete() {
                    view.swipeRefreshLayout.isRefreshing = false
                    view.adapter.loadMoreComplete()
                }

            })


        } else {
            // No further page: the indicators stop and load-more is marked as ended, so no more
            // requests fire.
            view.swipeRefreshLayout.isRefreshing = false
            view.adapter.loadMoreComplete()
            view.adapter.loadMoreEnd(false)
        }
    }
}
