/*
 * Drives the exhibition review list. loadDataByUserId and refreshReviews fetch page 0 and replace
 * the adapter data, while loadMoreReviews fetches the next page and appends it for as long as the
 * last response reported more. follow, delete and like act on the adapter's selectedItem, then
 * call the matching adapter completion method. Each successful page response updates the shared
 * page and hasNext state, and request callbacks drive the view's refresh indicator and adapter.
 */
package com.dw.artree.ui.community.exhibitionreviews

import android.util.Log

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.ExhibitionReview

class ExhibitionReviewsPresenter(
    private val view: ExhibitionReviewsContract.View
) : ExhibitionReviewsContract.Presenter {
    // start timestamp used to log how long the list requests take
    override var haoshi: Long = 0

    /**
     * Starts false, so a load-more before any successful load goes straight to loadMoreEnd.
     */
    private var hasNext = false
    /**
     * Index of the last page shown, reset to 0 by both full reloads.
     */
    private var page = 0



    /**
     * The timestamp is recorded just after the refresh request is enqueued.
     */
    override fun start() {
        refreshReviews()
        haoshi = System.currentTimeMillis()
    }

    /**
     * Unlike refreshReviews, this also sets the adapter's topic count from totalElements and adds
     * the footer view when the list stays empty.
     */
    override fun loadDataByUserId(userId: Long) {
        view.swipeRefreshLayout.isRefreshing=true
        page=0
        Domains.exhibitionDomain.loadReviews(page,userId).enqueue(object :AbsCallback<Pager<ExhibitionReview>>(){
            override fun onBusinessSuccess(model: Model<Pager<ExhibitionReview>>) {
                model.data!!.run {
                    this@ExhibitionReviewsPresenter.hasNext=hasNext
                    view.adapter.setTopicCount(totalElements)
                    view.adapter.setNewData(content)
                }
            }

            override fun onComplete() {
                view.swipeRefreshLayout.isRefreshing=false
                // This check runs in onComplete, so the footer view is added whenever the adapter
                // has no items after the request ends.
                if(view.adapter.getData().isEmpty()){
                    view.adapter.setFooterView()
                }
                Log.d("requestStart",
                    "展评列表:" + (System.currentTimeMillis() - haoshi) + "ms")
            }
        })
    }

    override fun refreshReviews() {
        view.swipeRefreshLayout.isRefreshing=true
        page=0
        // Passes null as the user id and leaves the topic count and footer untouched.
        Domains.exhibitionDomain.loadReviews(page,null).enqueue(object :AbsCallback<Pager<ExhibitionReview>>(){
            override fun onBusinessSuccess(model: Model<Pager<ExhibitionReview>>) {

                model.data!!.run {
                    this@ExhibitionReviewsPresenter.hasNext=hasNext
                    view.adapter.setNewData(content)
                }
            }

            override fun onComplete() {
                view.swipeRefreshLayout.isRefreshing=false
                Log.d("requestStart",
                    "展评列表刷新:" + (System.currentTimeMillis() - haoshi) + "ms")
            }
        })
    }

    /**
     * Example: after a reload, page is 0 and hasNext is true. The request asks for page 1, and on
     * success page becomes 1 and hasNext takes the new response's value.
     */
    override fun loadMoreReviews(userId: Long?) {
        if(hasNext){
            // The page is incremented only once the requested page arrives, so a retry after a
            // failure asks for the same page.
            Domains.exhibitionDomain.loadReviews(page + 1,userId).enqueue(object :AbsCallback<Pager<ExhibitionReview>>(){
                override fun onBusinessSuccess(model: Model<Pager<ExhibitionReview>>) {
                    page++
                    model.data!!.run {
                        this@ExhibitionReviewsPresenter.hasNext=hasNext
                        view.adapter.addData(content)
                    }
                }

                override fun onComplete() {
                    // Ends the adapter's loading state after each request so a later scroll can
                    // trigger the next load-more.
                    view.adapter.loadMoreComplete()
                }
            })
        }else{
            // With no further pages, the adapter is told the list has ended instead of sending a
            // request.
            view.adapter.loadMoreEnd(false)
        }
    }

    override fun follow() {
        // A request is sent only when the selected author is not yet followed, and it always
        // passes true.
        if (!view.adapter.selectedItem!!.author.isFollow) {
            Domains.userDomain.follow(view.adapter.selectedItem!!.author.id, true)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        view.adapter.followComplete()
                    }
                })
        }
    }

    override fun delete() {
        Domains.exhibitionDomain.delete(view.adapter.selectedItem!!.id)
            .enqueue(object : AbsCallback<Unit>() {
                override fun onBusinessSuccess(model: Model<Unit>) {
                    view.adapter.deleteComplete()
                }
            })
    }

    /**
     * Sends the opposite of the item's current isLike, so each call toggles the like.
     */
    override fun like() {
        Domains.exhibitionDomain.like(
            view.adapter.selectedItem!!.id,
            !view.adapter.selectedItem!!.isLike
        ).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                view.adapter.likeComplete()
            }
        })
    }
}
