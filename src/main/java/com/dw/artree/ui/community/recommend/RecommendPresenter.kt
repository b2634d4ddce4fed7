/*
 * Loads the community home screen's plates, ceremonies, carousel banner and paged feed through
 * Domains calls, keeping each result in a field before notifying the view. start enqueues all four
 * requests at once, and their callbacks may arrive in any order. Which feed is used depends on
 * view.orderType: "RECOMMEND" pages carry a time token from the server, and any other value uses
 * the newest feed. loadRecommends resets page to 0 and replaces the adapter's data, while
 * loadMoreRecommends appends page + 1 only while the last response's hasNext was true. Both
 * methods share page, hasNext and homeRecommend.
 */
package com.dw.artree.ui.community.recommend

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.CarouseItem
import com.dw.artree.model.Ceremony
import com.dw.artree.model.HomePlates
import com.dw.artree.model.HomeRecommend

class RecommendPresenter(private val view: RecommendContract.View) : RecommendContract.Presenter {
    override var carouseItem: List<CarouseItem>? = null
    override var homePlates: List<HomePlates>? = null
    override var ceremony: List<Ceremony>? = null
    override var homeRecommend: List<HomeRecommend>? = null
    /**
     * Index of the last loaded feed page; it restarts at 0 on refresh and advances when a
     * load-more request's page arrives.
     */
    private var page: Int = 0
    /**
     * It starts false, so a load-more call made before any refresh has succeeded ends loading at
     * once.
     */
    private var hasNext: Boolean = false
    /**
     * The token comes from the recommend feed's responses and is sent back on each recommend
     * request. It is never cleared, so a refresh sends the token from the previous response, and
     * the first request sends null.
     */
    override var time: String? = null

    /**
     * None of these requests waits for another, so the view must cope with the four success
     * callbacks arriving in any order.
     */
    override fun start() {
        getHomePlates_2()
        loadCeremony()
        loadRecommendBanner()
        loadRecommends()
    }

    override fun getHomePlates_2() {
        Domains.recommendDomain.getHomePlates(false, null).enqueue(object : AbsCallback<List<HomePlates>>() {
            override fun onBusinessSuccess(model: Model<List<HomePlates>>) {
                homePlates = model.data!!
                view.homePlatesSuccess()
            }
        })
    }

    override fun loadCeremony() {
        // Only page 0 of the "COMMUNITY" ceremonies is ever requested.
        Domains.recommendDomain.loadCeremony("COMMUNITY", 0)
                .enqueue(object : AbsCallback<Pager<Ceremony>>() {
                    override fun onBusinessSuccess(model: Model<Pager<Ceremony>>) {
                        // The view is told only when both the pager and its content are non-null;
                        // otherwise the earlier ceremony list stays.
                        model.data?.let {
                            it.content?.let {
                                ceremony = it
                                view.loadCeremonySuccess(ceremony!!)
                            }
                        }
                    }
                })
    }

    override fun loadRecommendBanner() {
        Domains.commonDomain.loadCarouselItems("INDEX").enqueue(object : AbsCallback<List<CarouseItem>>() {
            override fun onBusinessSuccess(model: Model<List<CarouseItem>>) {
                model.data?.let {
                    // An empty list neither replaces the stored banner nor notifies the view.
                    if (it.size > 0) {
                        carouseItem = it
                        view.recommendBannerComplete(it)
                    }
                }
            }
        })
    }


    override fun loadRecommends() {
        if (view.orderType == "RECOMMEND") {
            // The spinner is shown and page is reset before the request, so a refresh always
            // starts from page 0.
            view.swipeRefreshLayout.isRefreshing = true
            page = 0
            Domains.recommendDomain.loadRecommends(page, time)
                    .enqueue(object : AbsCallback<Pager<HomeRecommend>>() {
                        override fun onBusinessSuccess(model: Model<Pager<HomeRecommend>>) {
                            model.data?.let {
                                // time and hasNext are kept so that loadMoreRecommends can ask for
                                // the next page in the same sequence.
                                time = it.time
                                hasNext = it.hasNext
                                homeRecommend = it.content
                                // setNewData replaces the whole list rather than appending to it.
                                view.recommendAdapter.setNewData(homeRecommend!!)
                            }
                        }

                        override fun onComplete() {
                            view.swipeRefreshLayout.isRefreshing = false
                        }
                    })
        } else {
            view.swipeRefreshLayout.isRefreshing = true
            page = 0
            // The newest feed takes null as its first argument and no time token.
            Domains.recommendDomain.loadNewest(null, page).enqueue(object : AbsCallback<Pager<HomeRecommend>>() {
                override fun onBusinessSuccess(model: Model<Pager<HomeRecommend>>) {
                    hasNext = model.data!!.hasNext
                    homeRecommend = model.data!!.content
                    view.recommendAdapter.setNewData(homeRecommend!!)
                }

                override fun onComplete() {
                    view.swipeRefreshLayout.isRefreshing = false
                }
            })
        }

    }

    override fun loadMoreRecommends() {
        if (view.orderType == "RECOMMEND") {
            // For example, after a refresh page is 0 and hasNext is true, so page 1 is requested.
            // Once it arrives page becomes 1, and the next call asks for page 2.
            if (hasNext) {
                // page is incremented only once the requested page arrives, so a failed page is
                // asked for again.
                Domains.recommendDomain.loadRecommends(page + 1, time)
                        .enqueue(object : AbsCallback<Pager<HomeRecommend>>() {
                            override fun onBusinessSuccess(model: Model<Pager<HomeRecommend>>) {
                                page++
                                hasNext = model.data!!.hasNext
                                homeRecommend = model.data!!.content
                                // addData appends the new page after the items already shown.
                                view.recommendAdapter.addData(homeRecommend!!)
                            }

                            override fun onComplete() {
                                // loadMoreComplete lets the adapter trigger the next load-more.
                                view.recommendAdapter.loadMoreComplete()
                            }
                        })
            } else {
                // loadMoreEnd stops further load-more calls, and false keeps the end-of-list
                // footer visible.
                view.recommendAdapter.loadMoreEnd(false)
            }
        } else {
            if (hasNext) {
                // This mirrors the recommend branch, with the newest feed and no time token.
                Domains.recommendDomain.loadNewest(null, page + 1)
                        .enqueue(object : AbsCallback<Pager<HomeRecommend>>() {
                            override fun onBusinessSuccess(model: Model<Pager<HomeRecommend>>) {
                                page++
                                hasNext = model.data!!.hasNext
                                homeRecommend = model.data!!.content
                                view.recommendAdapter.addData(homeRecommend!!)
                            }

                            override fun onComplete() {
                                view.recommendAdapter.loadMoreComplete()
                            }
                        })
            } else {
                view.recommendAdapter.loadMoreEnd(false)
            }
        }
    }
}
