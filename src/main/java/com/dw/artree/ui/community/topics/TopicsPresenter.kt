/*
 * Drives the topic feed. start loads the categories and the first page, and later refreshes and
 * load-mores feed Pager results into the view's adapter. page and hasNext hold the paging state:
 * refresh resets them, and load-more proceeds only while the last response reported more pages.
 * follow, delete and like act on the adapter's selectedItem, which must be non-null when they run,
 * and report back through the adapter's completion hooks.
 */
package com.dw.artree.ui.community.topics

import android.util.Log

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.Category
import com.dw.artree.model.Topic

class TopicsPresenter(private val view: TopicsContract.View) : TopicsContract.Presenter {

    /**
     * Zero-based page index of the last page loaded; refreshTopics resets it to 0 and
     * loadMoreTopics asks for the one after it, so after refresh the next load asks for page 1.
     */
    private var page: Int = 0
    /**
     * This starts false, so a load-more that arrives before the first refresh response only ends
     * paging.
     */
    private var hasNext: Boolean = false
    override var categoryId: Long = 0
    override var haoshi: Long = 0

    override fun start() {
        loadCategories()
        refreshTopics()
        // haoshi is set only here, after both requests are enqueued. Every later refresh or
        // load-more log therefore measures time since start, not since its own request.
        haoshi = System.currentTimeMillis()
    }

    override fun loadCategories() {
        Domains.topicDomain.loadCategories().enqueue(object : AbsCallback<List<Category>>() {
            override fun onBusinessSuccess(model: Model<List<Category>>) {
                view.loadCategoriesComplete(model.data!!)
            }
        })
    }

    override fun refreshTopics() {
        view.swipeRefreshLayout.isRefreshing = true
        page = 0
        Domains.topicDomain.loadList(null, categoryId, page).enqueue(object : AbsCallback<Pager<Topic>>() {
            override fun onBusinessSuccess(model: Model<Pager<Topic>>) {
                // The first page decides whether loadMoreTopics will ever ask for page 1.
                hasNext = model.data!!.hasNext
                view.adapter.setNewData(model.data!!.content)
            }

            override fun onComplete() {
                view.swipeRefreshLayout.isRefreshing = false
                Log.d("requestStart", "动态列表刷新:" + (System.currentTimeMillis() - haoshi) + "ms")
            }
        })
    }

    override fun loadMoreTopics() {
        if (hasNext) {
            // page advances only once the response arrives, so a failed page is asked for again
            // on the next load-more.
            Domains.topicDomain.loadList(null, categoryId, page + 1).enqueue(object : AbsCallback<Pager<Topic>>() {
                override fun onBusinessSuccess(model: Model<Pager<Topic>>) {
                    page++
                    hasNext = model.data!!.hasNext
                    view.adapter.addData(model.data!!.content)
                }

                override fun onComplete() {
                    view.adapter.loadMoreComplete()
                    Log.d("requestStart", "动态列表:" + (System.currentTimeMillis() - haoshi) + "ms")
                }
            })
        } else {
            // With no further pages, the adapter is told loading has ended instead of a request
            // being sent.
            view.adapter.loadMoreEnd(false)
        }
    }

    override fun follow() {
        // A request is made only for authors not yet followed, and it always passes true, so this
        // path never unfollows.
        if (!view.adapter.selectedItem!!.author.isFollow) {
            Domains.userDomain.follow(view.adapter.selectedItem!!.author.id, true).enqueue(object : AbsCallback<Unit>() {
                override fun onBusinessSuccess(model: Model<Unit>) {
                    view.adapter.followComplete()
                }
            })
        }
    }

    override fun delete() {
        Domains.topicDomain.delete(view.adapter.selectedItem!!.id).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                view.adapter.deleteComplete()
            }
        })
    }

    override fun like() {
        // This sends the opposite of the current isLike, so the same call either likes or unlikes
        // the topic.
        Domains.topicDomain.like(id = view.adapter.selectedItem!!.id, like = !view.adapter.selectedItem!!.isLike).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                view.adapter.likeComplete()
            }
        })
    }
}
