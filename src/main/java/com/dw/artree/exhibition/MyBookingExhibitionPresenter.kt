/*
 * Loads the user's joined companion list page by page from the companions domain and pushes each
 * result into the view's adapter and swipe-refresh layout; it also handles join, quit and delete
 * actions. Paging state lives in joinerPage and joinerHasNext. refreshJoinerCompanion resets
 * paging to page 0 and must run first, because loadMoreJoinerCompanion fetches only while the last
 * response reported hasNext. Join and quit use the companion tag returned by the server for push
 * tagging, and a successful join or delete makes the view refresh.
 */
package com.dw.artree.exhibition

import android.content.Context
import android.os.Handler
import android.util.Log

import com.dw.artree.CommonUtils
import com.dw.artree.Domains
import com.dw.artree.JpushUtils
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.exhibition.Adapter.MyCreatedCompanionAdapter
import com.dw.artree.model.ResJoinCompanionsModel

import com.dw.artree.model.BookExhibitionModel
class MyBookingExhibitionPresenter(view: MyBookExhibitionListContract.View) :
    MyBookExhibitionListContract.Presenter {

    /**
     * Every callback below writes into this view's adapter or refresh layout.
     */
    var view: MyBookExhibitionListContract.View = view
    var mContext: Context? = null



    internal var joinerPage = 0
    private var createdPage = 0
    /**
     * Starts false, so a load-more before any successful refresh only ends loading.
     */
    internal var joinerHasNext = false
    private var createdHasNext = false

    override fun setActContext(context: Context) {
        this.mContext = context
    }

    override fun loadMoreCreatedCompanion() {
        if (!createdHasNext) {
            view.adapter.loadMoreEnd(false)
        }
    }

    override fun refreshCreatedCompanion() {
        createdPage = 0

    }

    override fun loadMoreJoinerCompanion() {
        if (joinerHasNext) {
            // Sends the current page and advances the counter only once that page arrives, so a
            // failed load asks for the same page on the next try.
            Domains.companionsDomain.loadMyJoinerCompanion(joinerPage).enqueue(object : AbsCallback<Pager<BookExhibitionModel>>() {
                override fun onBusinessSuccess(model: Model<Pager<BookExhibitionModel>>) {
                    joinerPage++
                    joinerHasNext = model.data!!.hasNext
                    // Appends below the rows already shown rather than replacing them.
                    view.adapter.addData(model.data!!.content as Collection<BookExhibitionModel>)
                }

                override fun onComplete() {
                    // Clears both the load-more footer and the pull-to-refresh spinner.
                    view.adapter.loadMoreComplete()
                    view.swipeRefreshLayout.isRefreshing = false
                }

            })
        } else {
            view.adapter.loadMoreEnd(false)
        }

    }

    override fun refreshJoinerCompanion() {
        joinerPage = 0
        // The post-increment sends page 0 and leaves joinerPage at 1 before the response arrives,
        // so the next load-more asks for page 1. For example, a refresh sends 0 and leaves the
        // counter at 1; a successful load-more then sends 1 and leaves it at 2.
        Domains.companionsDomain.loadMyJoinerCompanion(joinerPage++).enqueue(object : AbsCallback<Pager<BookExhibitionModel>>() {
            override fun onBusinessSuccess(model: Model<Pager<BookExhibitionModel>>) {
                joinerHasNext = model.data!!.hasNext
                // The server's totalElements becomes the count the adapter shows.
                view.adapter.setCompTotalCount(model.data?.totalElements!!)
                // joinerPage is already 1 here when this was the first page
                if (joinerPage == 1) {
                    // A first page replaces the whole list, dropping rows from any earlier
                    // refresh.
                    view.adapter.setNewData(model.data!!.content)
                    view.adapter.notifyDataSetChanged()
                } else {
                    view.adapter.addData(model.data!!.content as Collection<BookExhibitionModel>)
                }
            }

            override fun onComplete() {
                view.swipeRefreshLayout.isRefreshing = false
                view.adapter.loadMoreComplete()
                // Redraws the list a second time 200 ms after the request finishes.
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        view.adapter.notifyDataSetChanged()
                    }
                }, 200)

            }
        })
    }

    override fun delCompanions(id: Long) {
        Domains.companionsDomain.clearCompanion(id).enqueue(object : AbsCallback<Unit>() {
            override fun onBusinessSuccess(model: Model<Unit>) {
                // After deletion, the view reloads through its own refresh.
                view.onRefresh()
            }

            override fun onComplete() {
            }

        })
    }

    override fun joinCompanions(id: Long) {
        Domains.companionsDomain.joinCompanions(id).enqueue(object : AbsCallback<ResJoinCompanionsModel>() {
            override fun onBusinessSuccess(model: Model<ResJoinCompanionsModel>) {
                // The server must return a companion tag, or the !! throws here.
                val companionTag = model.data?.companionTag!!
                //给自己添加推送标签
                JpushUtils.addTag(companionTag)
                view.onRefresh()
                view.joinCompanionsSuccess()
            }

            override fun onBusinessException(code: String, message: String?) {
                super.onBusinessException(code, message)
                // The base handling runs first, then the server's message goes to the view.
                view.joinCompanionsFail(message!!)
            }

            override fun onComplete() {
                Log.i("joinCompanion", "加入约伴")
            }
        })
    }

    /**
     * 退出约伴
     */
    override fun quitCompanion(id: Long) {
        Domains.companionsDomain.quitCompanions(id).enqueue(object : AbsCallback<ResJoinCompanionsModel>() {
            override fun onBusinessSuccess(model: Model<ResJoinCompanionsModel>) {
                val companionTag = model.data?.companionTag!!
                // The tag returned by the quit call is handed to CommonUtils.deltag, the
                // counterpart of the tag added on join.
                CommonUtils.deltag(companionTag)
                // The removed tag is passed on to the view.
                view.quitCompanionSuccess(companionTag)

            }

            override fun onComplete() {
                Log.i("joinCompanion", "取消约伴")
            }
        })
    }

    /**
     * Nothing loads here; the first data comes from a refresh call.
     */
    override fun start() {

    }
}
