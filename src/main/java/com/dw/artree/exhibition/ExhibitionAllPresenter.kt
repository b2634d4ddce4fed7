/*
 * Pages a companion's exhibition list into the view's adapter, and deletes or joins companions
 * before asking the view to refresh. Refresh resets page to 0 and sets hasNext from its response,
 * and load-more asks for page + 1 only while hasNext is true. Since hasNext starts false,
 * load-more ends at once until a refresh succeeds.
 */
package com.dw.artree.exhibition

import android.util.Log

import com.dw.artree.Domains
import com.dw.artree.JpushUtils
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.BookExhibitionModel
import com.dw.artree.model.ResJoinCompanionsModel

class ExhibitionAllPresenter(var view: ExhibitionAllListContract.View) :
    ExhibitionAllListContract.Presenter {
        /**
         * Index of the last page loaded, where 0 is the first page.
         */
        private var page: Int = 0
        private var hasNext: Boolean =false

    override fun start() {

    }

    override fun loadExhibitionAllList(id:Long?) {
        // When there is no next page, the adapter is told loading has ended and no request is
        // made.
        if (hasNext) {
            val companionsDomain = Domains.companionsDomain
            val companionId = id!!
            // Advanced only after a successful load, so a failed load asks for the same page
            // on the next try.
            val nextPage = page + 1
            companionsDomain.loadExhibitionList(companionId, nextPage)
                .enqueue(object : AbsCallback<Pager<BookExhibitionModel>>() {
                    override fun onBusinessSuccess(model: Model<Pager<BookExhibitionModel>>) {

                        // For example, once pages 0 and 1 have loaded, page is 1 and the next call
                        // asks for page 2.
                        hasNext = model.data!!.hasNext
                        view.adapter.addData(model.data!!.content)
                        page = nextPage
                    }

                    // Runs after both success and failure, so the load-more and pull-to-refresh
                    // spinners always stop.
                    override fun onComplete() {
                        view.adapter.loadMoreComplete()
                        view.refreshSRL.isRefreshing = false
                    }
                })
        }else
        {
            view.adapter.loadMoreEnd(false)
        }
    }

    override fun refreshExhibitionAllList(id:Long?) {
        page=0
        Domains.companionsDomain.loadExhibitionList(id!!, page)
            .enqueue(object : AbsCallback<Pager<BookExhibitionModel>>() {
            override fun onBusinessSuccess(model: Model<Pager<BookExhibitionModel>>) {
                hasNext = model.data!!.hasNext
                // Replaces the adapter's list instead of appending to it.
                view.adapter.setNewData(model.data!!.content)
            }

            override fun onComplete() {
                view.refreshSRL.isRefreshing = false
                view.adapter.loadMoreComplete()
            }
        })
    }



    override fun delCompanions(id:Long) {
        Domains.companionsDomain.clearCompanion(id).enqueue(object :AbsCallback<Unit>(){
            override fun onBusinessSuccess(model: Model<Unit>) {
                // The refresh reloads from page 0, so the removed companion no longer shows.
                view.onRefresh()
            }

            override fun onComplete() {}

        })
    }

    override fun joinCompanions(id: Long) {
        Domains.companionsDomain.joinCompanions(id = id).enqueue(object : AbsCallback<ResJoinCompanionsModel>(){
            override fun onBusinessSuccess(model: Model<ResJoinCompanionsModel>) {

                // If data or companionTag is null this throws, and the two view calls below are
                // skipped.
                JpushUtils.addTag(model.data?.companionTag!!)

                view.onRefresh()
                view.joinCompanionsSuccess()

            }

            override fun onComplete() {
                Log.i("joinCompanion","加入约伴")
            }
        })
    }
}
