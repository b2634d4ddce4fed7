/*
 * Fetches one page of items for view.plateId through loadMyCollectionList and pushes them into
 * view.myPublishAdapter. The page and hasNext fields are shared with the caller: this class reads
 * page but never advances it, and hasNext comes from the last response, so once it is false every
 * further call only reports the end of the list.
 */
package com.dw.artree.ui.personal.mypublish

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.HomeRecommend

class MyPublishPlatesLiteraryPresenter(var view: MyPublishPlatesLiteraryContract.View): MyPublishPlatesLiteraryContract.Presenter {

    override lateinit var homeRecommend: List<HomeRecommend>
    override var page: Int = 0
    override var hasNext: Boolean = true

    override fun start() {
        loadMyPublish()
    }

    override fun loadMyPublish() {
        if (hasNext){
            Domains.userDomain.loadMyCollectionList(view.plateId,page).enqueue(object : AbsCallback<Pager<HomeRecommend>>() {
                override fun onBusinessSuccess(model: Model<Pager<HomeRecommend>>) {
                    hasNext = model.data!!.hasNext
                    homeRecommend = model.data!!.content
                    // Page 0 is a fresh load or refresh, so it replaces the whole list and sets
                    // the total count; any later page is appended.
                    if(page == 0){
                        view.myPublishAdapter.setNewData(homeRecommend)
                        view.myPublishAdapter.setTotalNum(model.data!!.totalElements, view.titleName)
                    }else{
                        view.myPublishAdapter.addData(homeRecommend)
                    }
                }

                override fun onComplete() {
                    view.myPublishAdapter.loadMoreComplete()
                    view.swipeRefreshLayout.isRefreshing = false
                }
            })
        }else{
            view.myPublishAdapter.loadMoreEnd(false)
        }
    }
}
