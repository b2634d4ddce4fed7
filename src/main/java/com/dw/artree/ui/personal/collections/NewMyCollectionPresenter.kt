/*
 * Loads a user's collection list page by page and feeds it to the view's adapter. start calls
 * loadMyCollection. Each call asks userDomain for the view's plate id and the current page, but
 * only while hasNext is true. The response updates hasNext and homeRecommend, then the adapter and
 * refresh spinner are updated.
 */
package com.dw.artree.ui.personal.collections

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.HomeRecommend

class NewMyCollectionPresenter(var view:NewMyCollectionContract.View):NewMyCollectionContract.Presenter{
    /**
     * Reading this before the first successful response throws, because lateinit has no value
     * until then.
     */
    override lateinit var homeRecommend:List<HomeRecommend>
    override var page=0
    override var hasNext:Boolean=true


    override fun start() {
       loadMyCollection()
    }

    override fun loadMyCollection() {
        if (hasNext) {
            Domains.userDomain.loadMyCollectionList(view.plateId,page).enqueue(object : AbsCallback<Pager<HomeRecommend>>() {
                override fun onBusinessSuccess(model: Model<Pager<HomeRecommend>>) {
                    hasNext=(model.data as Pager<*>).hasNext
                    homeRecommend=(model.data as Pager<HomeRecommend>).content
                    // Page 0 replaces the adapter data and sets the total count with the view's
                    // title. Any other page appends.
                    if (page==0){
                        view.myCollectionAdapter.setNewData(homeRecommend)
                        view.myCollectionAdapter.setTotalNum((model.data as Pager<*>).totalElements,view.titleName)
                    }else{
                        view.myCollectionAdapter.addData(homeRecommend)
                    }
                }
                override fun onComplete() {
                    view.myCollectionAdapter.loadMoreComplete()
                    view.swipeRefreshLayout.isRefreshing = false
                }
            })
        } else {
            // Passing false keeps the adapter's end-of-list view visible instead of hiding it.
            view.myCollectionAdapter.loadMoreEnd(false)
        }
    }
}
