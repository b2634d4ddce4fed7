/*
 * Drives a companion list screen by sending each action as a request on Domains.companionsDomain
 * and passing the AbsCallback result back through CompanionListContract.View. The four list
 * loaders share one hasNext flag, so the last server response decides whether any of them fetches
 * again. A page-0 response replaces the adapter contents and stops the swipe refresh indicator.
 * Later pages are appended, and each finished request calls loadMoreComplete. Joining and quitting
 * also add or remove the companion's push tag, so the tags follow membership.
 */
package com.dw.artree.companion

import android.util.Log

import com.dw.artree.CommonUtils
import com.dw.artree.Domains
import com.dw.artree.JpushUtils
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.ResJoinCompanionsModel

import com.dw.artree.model.BookExhibitionModel
class CompanionListPresenter(var view: CompanionListContract.View) : CompanionListContract.Presenter {

    /**
     * The contract exposes this, but the presenter never reads it; each loader is given the page
     * to fetch as an argument, which hides this property inside the method, and a success stores
     * that page here.
     */
    override var page = 0
    /**
     * All four loaders share this flag, and each success sets it from the Pager's hasNext. Once it
     * is false, every loader calls loadMoreEnd instead of sending a request, even for page 0,
     * until something outside sets it back to true.
     */
    override var hasNext = true

    /**
     * On success the view refreshes so the removed companion drops out of the list. Errors are
     * left to AbsCallback's default handling, because onBusinessException is not overridden.
     */
    override fun delete(id: Long) {
        Domains.companionsDomain.clearCompanion(id).enqueue(object: AbsCallback<Unit>(){
            override fun onBusinessSuccess(model: Model<Unit>) {
                view.onRefresh()
            }

            override fun onComplete() {
            }

        })
        
    }
    override fun joinCompanions(id: Long) {
        Domains.companionsDomain.joinCompanions(id).enqueue(object: AbsCallback<ResJoinCompanionsModel>(){
            override fun onBusinessSuccess(model: Model<ResJoinCompanionsModel>) {
                // The companion tag returned by the server is registered through JpushUtils before
                // the list is refreshed and success is reported to the view.
                JpushUtils.addTag(model.data?.companionTag!!)
                view.onRefresh()
                view.joinSuccess()
            }

            override fun onComplete() {
                Log.i("joinCompanion", "加入约伴")
            }

            override fun onBusinessException(code: String, message: String?) {
                // super runs first so AbsCallback's default error handling still happens before
                // the server's message reaches the view.
                super.onBusinessException(code, message)
                view.joinFail(message!!)
            }

        })
    }

    override fun quitCompanions(id: Long) {
        Domains.companionsDomain.quitCompanions(id).enqueue(object: AbsCallback<ResJoinCompanionsModel>(){
            override fun onBusinessSuccess(model: Model<ResJoinCompanionsModel>) {
                // This removes the same tag that joining added. Unlike joining, it does not
                // refresh the list; it only reports quitSuccess.
                CommonUtils.deltag(model.data?.companionTag!!)
                view.quitSuccess()
            }

            override fun onComplete() {
                Log.i("joinCompanion", "取消约伴")
            }

            override fun onBusinessException(code: String, message: String?) {
                super.onBusinessException(code, message)
                view.quitFail(message!!)
            }

        })
    }


    override fun start() {
    }

    /**
     * Example: with hasNext true, page 0 replaces the adapter data and ends the pull-to-refresh
     * spinner, and page 2 appends its content. If the previous response had hasNext false, no
     * request is sent and the adapter shows its end state.
     */
    override fun loadExhibitionList(id: Long, page: Int) {
        if (hasNext) {
            Domains.companionsDomain.loadExhibitionList(id, page).enqueue(object : AbsCallback<Pager<BookExhibitionModel>>() {
                override fun onBusinessSuccess(model: Model<Pager<BookExhibitionModel>>) {
                    // model.data arrives as Any, so it is cast to Pager to read both the
                    // continuation flag and the page content.
                    hasNext = model.data!!.hasNext!!
                    this@CompanionListPresenter.page = page
                    if (page == 0) {
                        view.companionAdapter.setNewData(model.data!!.content)
                        view.swipe_layout.isRefreshing = false
                    } else {
                        view.companionAdapter.addData(model.data!!.content)
                    }

                }

                override fun onComplete() {
                    // Ends the adapter's load-more state once the request completes, and this also
                    // runs for page-0 loads.
                    view.companionAdapter.loadMoreComplete()
                }

            })
        } else {
            // false is passed to loadMoreEnd when the last response reported no further pages.
            view.companionAdapter.loadMoreEnd(false)
        }
    }

    /**
     * Follows the same paging flow as loadExhibitionList, but for companions the user has joined
     * and with no exhibition id.
     */
    override fun loadMyJoinerCompanion(page: Int) {
        if (hasNext) {
            Domains.companionsDomain.loadMyJoinerCompanion(page).enqueue(object : AbsCallback<Pager<BookExhibitionModel>>() {
                override fun onBusinessSuccess(model: Model<Pager<BookExhibitionModel>>) {
                    hasNext = model.data!!.hasNext!!
                    this@CompanionListPresenter.page = page
                    if (page == 0) {
                        view.companionAdapter.setNewData(model.data!!.content)
                        view.swipe_layout.isRefreshing = false
                    } else {
                        view.companionAdapter.addData(model.data!!.content)
                    }
                }

                override fun onComplete() {
                    view.companionAdapter.loadMoreComplete()
                }

            })
        } else {
            view.companionAdapter.loadMoreEnd(false)
        }
    }

    /**
     * Follows the same paging flow, limited to the companions the user created for one exhibition.
     */
    override fun loadMyCreatedCompanion(exhibitionId: Long, page: Int) {
        if (hasNext) {
            Domains.companionsDomain.loadMyCreatedExhibitionCompanion(exhibitionId, page).enqueue(object : AbsCallback<Pager<BookExhibitionModel>>() {
                override fun onBusinessSuccess(model: Model<Pager<BookExhibitionModel>>) {
                    hasNext = model.data!!.hasNext!!
                    this@CompanionListPresenter.page = page
                    if (page == 0) {
                        view.companionAdapter.setNewData(model.data!!.content)
                        view.swipe_layout.isRefreshing = false
                    } else {
                        view.companionAdapter.addData(model.data!!.content)
                    }
                }

                override fun onComplete() {
                    view.companionAdapter.loadMoreComplete()
                }

            })
        } else {
            view.companionAdapter.loadMoreEnd(false)
        }

    }

    /**
     * Follows the same paging flow for all companions the user created, across exhibitions.
     */
    override fun loadMyCreateCompanion(page: Int) {
        if (hasNext) {
            Domains.companionsDomain.loadMyCreatedCompanion(page).enqueue(object : AbsCallback<Pager<BookExhibitionModel>>() {
                override fun onBusinessSuccess(model: Model<Pager<BookExhibitionModel>>) {
                    hasNext = model.data!!.hasNext!!
                    this@CompanionListPresenter.page = page
                    if (page == 0) {
                        view.companionAdapter.setNewData(model.data!!.content)
                        view.swipe_layout.isRefreshing = false
                    } else {
                        view.companionAdapter.addData(model.data!!.content)
                    }
                }

                override fun onComplete() {
                    view.companionAdapter.loadMoreComplete()
                }

            })
        } else {
            view.companionAdapter.loadMoreEnd(false)
        }
    }

}
