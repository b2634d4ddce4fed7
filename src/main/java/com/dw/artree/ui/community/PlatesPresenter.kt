/*
 * Loads paged HomeRecommend lists for one plate screen into the view's adapter, and fills a short
 * tag list for its filter bar. start loads the plate named by view.plate, while loadVideos and
 * loadArticles hit dedicated endpoints with their own filter ids. All three share page, hasNext
 * and time. A page of 0 replaces the adapter data and stores the response's time, later pages
 * append, and once hasNext is false later calls send no request. Each request stops the load-more
 * and refresh indicators in onComplete.
 */
package com.dw.artree.ui.community

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.HomeRecommend
import com.dw.artree.model.Tag

class PlatesPresenter(var view: PlatesContract.View) : PlatesContract.Presenter {
    /**
     * It is lateinit, so reading it before the first successful response throws. It holds only the
     * most recent page's content, not everything loaded so far.
     */
    override lateinit var homeRecommend: List<HomeRecommend>
    override var filterId: Long? = null
    override var videofilterId: Long? = null
    override var articlesfilterId: Long? = null
    /**
     * Sent with every request but overwritten only from a page-0 response, so later pages reuse
     * the time captured with the first page.
     */
    override var time: String? = null
    override var page: Int = 0
    /**
     * Starts true so the first load always sends a request; after that it mirrors the last
     * response's value.
     */
    override var hasNext: Boolean = true

    override fun start() {
        loadMyPublishPlates()
    }

    /**
     * Sends view.plate and filterId along with the shared paging fields; its result handling is
     * the same as in loadVideos and loadArticles.
     */
    private fun loadMyPublishPlates() {
        if (hasNext) {
            Domains.recommendDomain.loadHomePlates(view.plate, filterId, view.sortType, page, time)
                    .enqueue(object : AbsCallback<Pager<HomeRecommend>>() {
                        override fun onBusinessSuccess(model: Model<Pager<HomeRecommend>>) {
                            model.data?.apply {
                                // Inside apply the Pager is the innermost receiver, so the bare
                                // hasNext on the right is looked up on it first. The qualifier
                                // makes the presenter's field the target.
                                this@PlatesPresenter.hasNext = hasNext
                                homeRecommend = content
                                // At page 0 all rows are replaced and the hot layout is switched
                                // off. Any other page, for example 3, appends its content after
                                // the rows already shown.
                                if (page == 0) {
                                    this@PlatesPresenter.time = time
                                    view.myPublishAdapter.setNewData(homeRecommend)
                                    view.myPublishAdapter.isHotLayout(false)
                                } else {
                                    view.myPublishAdapter.addData(homeRecommend)
                                }
                            }
                        }

                        // Runs after the success handling, so the load-more and refresh indicators
                        // stop even when the data was null.
                        override fun onComplete() {
                            view.myPublishAdapter.loadMoreComplete()
                            view.swipeRefreshLayout.isRefreshing = false
                        }
                    })
        } else {
            view.myPublishAdapter.loadMoreEnd(false)
        }
    }

    /**
     * Same flow as loadMyPublishPlates, but against the video endpoint with videofilterId and
     * without view.plate.
     */
    override fun loadVideos() {
        if (hasNext) {
            Domains.recommendDomain.loadPlatesVideos(videofilterId, view.sortType, page, time)
                    .enqueue(object : AbsCallback<Pager<HomeRecommend>>() {
                        override fun onBusinessSuccess(model: Model<Pager<HomeRecommend>>) {
                            model.data?.apply {
                                this@PlatesPresenter.hasNext = hasNext
                                homeRecommend = content
                                if (page == 0) {
                                    this@PlatesPresenter.time = time
                                    view.myPublishAdapter.setNewData(homeRecommend)
                                    view.myPublishAdapter.isHotLayout(false)
                                } else {
                                    view.myPublishAdapter.addData(homeRecommend)
                                }
                            }
                        }

                        override fun onComplete() {
                            view.myPublishAdapter.loadMoreComplete()
                            view.swipeRefreshLayout.isRefreshing = false
                        }
                    })
        } else {
            view.myPublishAdapter.loadMoreEnd(false)
        }
    }

    /**
     * Same flow as loadVideos, but against the article endpoint with articlesfilterId.
     */
    override fun loadArticles() {
        if (hasNext) {
            Domains.recommendDomain.loadPlatesArticles(articlesfilterId, view.sortType, page, time)
                    .enqueue(object : AbsCallback<Pager<HomeRecommend>>() {
                        override fun onBusinessSuccess(model: Model<Pager<HomeRecommend>>) {
                            model.data?.apply {
                                this@PlatesPresenter.hasNext = hasNext
                                homeRecommend = content
                                if (page == 0) {
                                    this@PlatesPresenter.time = time
                                    view.myPublishAdapter.setNewData(homeRecommend)
                                    view.myPublishAdapter.isHotLayout(false)
                                } else {
                                    view.myPublishAdapter.addData(homeRecommend)
                                }
                            }
                        }

                        override fun onComplete() {
                            view.myPublishAdapter.loadMoreComplete()
                            view.swipeRefreshLayout.isRefreshing = false
                        }
                    })
        } else {
            view.myPublishAdapter.loadMoreEnd(false)
        }
    }

    /**
     * Requests tags with the fixed arguments 1 and true, and appends them to view.tagList. Because
     * it appends rather than replaces, a second call duplicates entries. If tagList is null
     * nothing is added, but tagListSuccess still runs.
     */
    override fun loadTags() {

            Domains.topicDomain.loadTags(1, true)
                    .enqueue(object : AbsCallback<List<Tag>>() {
                        override fun onBusinessSuccess(model: Model<List<Tag>>) {
                            model.data?.apply {
                                // Keep the first five tags and put an "all topics" entry in sixth place
                                if (size > 6) {
                                    // i counts positions in the server list. The loop still walks
                                    // every tag after index 5 but adds nothing for them.
                                    var i = 0
                                    for (tag in this) {
                                        if (i < 6) {
                                            // At i == 5 the server's sixth tag is dropped and the
                                            // Tag(0, ...) entry takes its place. For example, 9
                                            // tags give 6 entries: tags 0 to 4 plus that entry.
                                            if (i == 5) {
                                                val tag = Tag(0, "全部话题")
                                                view.tagList?.add(tag)
                                            }else
                                                view.tagList?.add(tag)
                                        }
                                        i++
                                    }
                                } else
                                    view.tagList?.addAll(this)
                                // Called whenever data is non-null, even when the list was empty.
                                view.tagListSuccess()
                            }
                        }
                    })

    }


}
