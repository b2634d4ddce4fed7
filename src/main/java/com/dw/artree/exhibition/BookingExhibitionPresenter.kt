/*
 * Drives two paged exhibition lists on the view's adapter and swipe-refresh layout, and handles
 * join and delete actions on a companion entry. Each list has a refresh method and a load-more
 * method. Refresh resets page to 0, fetches page 0 and replaces the adapter data. Load-more
 * fetches page + 1 and appends it. Both lists share the same hasNext and page fields, so
 * refreshing one resets paging for the other. hasNext starts false, so load-more only ends the
 * list until a refresh has succeeded.
 */
package com.dw.artree.exhibition

import android.util.Log
import com.dw.artree.Domains
import com.dw.artree.JpushUtils
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.ResJoinCompanionsModel

import com.dw.artree.model.BookExhibitionModel
class BookingExhibitionPresenter(var view: BookingExhibitionListContract.View) : BookingExhibitionListContract.Presenter {

    /**
     * Set from each successful response; while it is false, load-more calls end the list without
     * sending a request.
     */
    private var hasNext = false
    /**
     * Index of the last page shown, where the first page is 0.
     */
    private var page = 0


    override fun start() {
    }

    override fun loadMoreBookExhibition(cityId: Long?, date: String?, genderLimit: String?) {
        if (hasNext) {
            // The next page is requested, and the counter advances only once that page arrives, so
            // a failed load is asked for again on the next try.
            Domains.companionsDomain.loadBookExhibition(cityId, date, genderLimit, page + 1).enqueue(object : AbsCallback<Pager<BookExhibitionModel>>() {
                override fun onBusinessSuccess(model: Model<Pager<BookExhibitionModel>>) {
                    hasNext = model.data!!.hasNext
                    page++
                    view.adapter.addData(model.data!!.content)
                }

                // Runs after both success and failure, so the load-more spinner and the refresh
                // indicator are cleared either way.
                override fun onComplete() {
                    view.adapter.loadMoreComplete()
                    view.refreshSRL.isRefreshing = false
                }
            })
        } else {
            view.adapter.loadMoreEnd(false)
        }
    }

    override fun refreshBookExhibition(cityId: Long?, date: String?, genderLimit: String?) {
        // Reset before the request is sent; hasNext keeps its old value until the response
        // arrives.
        page = 0

        Domains.companionsDomain.loadBookExhibition(cityId, date, genderLimit, page).enqueue(object : AbsCallback<Pager<BookExhibitionModel>>() {
            override fun onBusinessSuccess(model: Model<Pager<BookExhibitionModel>>) {
                hasNext = model.data!!.hasNext
                // setNewData replaces the rows, so page 0 is never appended to stale content.
                view.adapter.setNewData(model.data!!.content)
            }

            override fun onComplete() {
                view.refreshSRL.isRefreshing = false
                view.adapter.loadMoreComplete()
            }
        })
    }

    /**
     * Pages the same way as loadMoreBookExhibition, but for the list of one id; the id must be
     * non-null here and in the refresh below.
     */
    override fun loadExhibitionAllList(id: Long?) {
        if (hasNext) {
            Domains.companionsDomain.loadExhibitionList(id!!, page + 1).enqueue(object : AbsCallback<Pager<BookExhibitionModel>>() {
                override fun onBusinessSuccess(model: Model<Pager<BookExhibitionModel>>) {
                    hasNext = model.data!!.hasNext
                    page++
                    view.adapter.addData(model.data!!.content)

                }

                override fun onComplete() {
                    view.adapter.loadMoreComplete()
                    view.refreshSRL.isRefreshing = false
                }
            })
        } else {
            view.adapter.loadMoreEnd(false)
        }
    }

    override fun refreshExhibitionAllList(id: Long?) {
        page = 0

        Domains.companionsDomain.loadExhibitionList(id!!, page).enqueue(object : AbsCallback<Pager<BookExhibitionModel>>() {
            override fun onBusinessSuccess(model: Model<Pager<BookExhibitionModel>>) {
                hasNext = model.data!!.hasNext
                view.adapter.setNewData(model.data!!.content)
            }

            override fun onComplete() {
                view.refreshSRL.isRefreshing = false
                view.adapter.loadMoreComplete()
            }
        })
    }



    /**
     * On success the view refreshes itself; failures are left to the default handling in
     * AbsCallback.
     */
    override fun delCompanions(id: Long) {
        Domains.companionsDomain.clearCompanion(id).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                view.onRefresh()
            }

            override fun onComplete() {

            }
        })
    }

    override fun joinCompanions(id: Long) {
        Domains.companionsDomain.joinCompanions(id).enqueue(object: AbsCallback<ResJoinCompanionsModel>() {
            override fun onBusinessSuccess(model: Model<ResJoinCompanionsModel>) {
                // The companionTag from the join response is passed to JpushUtils before the view
                // reloads and is told of the join.
                JpushUtils.addTag(model.data?.companionTag!!)
                view.onRefresh()
                view.joinCompanionsSuccess()
            }

            override fun onComplete() {
                // Logs on every completion, successful or not.
                Log.i("joinCompanion", "加入约伴")
            }
        })
    }

}
