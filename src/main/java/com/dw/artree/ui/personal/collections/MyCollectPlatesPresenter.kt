/*
 * Loads one page of collected items for the view's plateId and puts the result into the view's
 * adapter. The page and hasNext properties are shared state read on every call, and each response
 * overwrites hasNext and homeRecommend. Whether a request runs depends on hasNext from the
 * previous response.
 */
package com.dw.artree.ui.personal.collections

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.HomeRecommend
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dw.artree.ui.personal.collections.topics.MyCollectPlatesContract

class MyCollectPlatesPresenter(var view: MyCollectPlatesContract.View) : MyCollectPlatesContract.Presenter {
    override var page: Int = 0
    override var hasNext: Boolean = true
    override lateinit var homeRecommend: MutableList<HomeRecommend>
    override fun start() {
        loadMyCollection()
    }

    override fun loadMyCollection() {
        // Once a response reports no further pages, no request is sent and the adapter shows its
        // end-of-list state instead.
        if (hasNext)
            Domains.userDomain.loadMyCollectionList(view.plateId, page)
                    .enqueue(object : AbsCallback<Pager<HomeRecommend>>() {
                        override fun onBusinessSuccess(model: Model<Pager<HomeRecommend>>) {
                            // The response data must be a Pager; a null data field throws here.
                            hasNext = (model.data!! as Pager<*>).hasNext
                            homeRecommend = model.data!!.content
                            // Page 0 replaces the adapter contents, as on a refresh, while any
                            // later page is appended to what is already shown.
                            if (page == 0) view.myCollectionAdapter.setNewData(homeRecommend as MutableList<MultiItemEntity>)
                            else view.myCollectionAdapter.addData(homeRecommend)
                        }

                        // Both the load-more footer and the pull-to-refresh spinner are reset
                        // here, whichever of them started the load.
                        override fun onComplete() {
                            view.myCollectionAdapter.loadMoreComplete()
                            view.swipeRefreshLayout.isRefreshing = false
                        }
                    })
        else {
            view.myCollectionAdapter.loadMoreEnd(false)
        }

    }
}
