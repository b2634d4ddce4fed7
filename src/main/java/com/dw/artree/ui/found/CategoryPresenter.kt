/*
 * Loads paged show-ticket listings for a category into the view's adapter, and fetches price
 * sections separately. When the first page comes back empty, it falls back to a hot-shows list.
 * start fires both requests at once. loadData reads every filter from the view on each call and
 * relies on hasNext and page, which it shares with the view through the presenter contract.
 */
package com.dw.artree.ui.found

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.NameLabel
import com.dw.artree.model.ShowTicketsModel

class CategoryPresenter(val view: CategoryFragmentContract.View): CategoryFragmentContract.Presenter {
    /**
     * Starts true so the first call sends a request, and each response overwrites it with the
     * server's hasNext.
     */
    override var hasNext = true
    /**
     * Sent as the page number on every request, and nothing in this class advances it. Page 0
     * means the list is replaced instead of appended to.
     */
    override var page: Int = 0
    /**
     * Null until the price-section request succeeds.
     */
    override var priceList : MutableList<NameLabel>? = null
    override fun start() {
        loadData()
        loadPricesections()
    }

    override fun loadData() {
        if(hasNext) {
            // priceSection of -1 means no section chosen; any other value indexes
            // CategoryFragment.priceSection. The computed name is not passed to the request: the
            // fragment stores the price popup's row there, and sort already carries that choice.
            val priceSectionName : String? = if (view.priceSection!=null && view.priceSection!=-1)
                CategoryFragment.getPriceSection()[view.priceSection!!].first
            else
                null

            view.cityId
            Domains.showDomain.showTicketsList(view.categoryId,view.name,view.lng,view.lat,view.cityId,view.sort,view.date,null, page)
                    .enqueue(object :AbsCallback<Pager<ShowTicketsModel>>(){
                        override fun onBusinessSuccess(model: Model<Pager<ShowTicketsModel>>) {
                            hasNext = model.data!!.hasNext
                            // Page 0 replaces the adapter's list and turns off its hot-show flag,
                            // while any other page is appended.
                            if(page == 0) {
                                if(model.data!!.content!=null && model.data!!.content!!.size > 0) {
                                    view.showContent()
                                    view.adapter.isHotShow = false
                                    view.adapter.setNewData(model.data!!.content)
                                }else{
                                    if(page == 0){
                                        // An empty or missing first page switches to the hot-shows
                                        // list for the same category.
                                        loadHotData()
                                    }
                                }
                            } else view.adapter.addData(model.data!!.content)
                        }

                        // Clears the pull-to-refresh spinner and the adapter's load-more loading
                        // state.
                        override fun onComplete() {
                            view.swipeRefreshLayout.isRefreshing = false
                            view.adapter.loadMoreComplete()
                        }

                    })
            return
        }
            // With no further pages, no request is sent and the adapter shows its end-of-list
            // state.
            view.adapter.loadMoreEnd(false)

    }
    /**
     * 加载价格区间
     */
    override fun loadPricesections() {
        Domains.commonDomain.getPricesections()
                .enqueue(object : AbsCallback<List<NameLabel>>() {
                    override fun onBusinessSuccess(model: Model<List<NameLabel>>) {
                        // Stored only, with nothing shown, so readers must allow for priceList
                        // still being null.
                        priceList = model.data!!.toMutableList()
                    }
                })
    }

    override fun loadHotData() {
        Domains.showDomain.hotShowTicketsList(view.categoryId)
                .enqueue(object : AbsCallback<List<ShowTicketsModel>>(){
                    override fun onBusinessSuccess(model: Model<List<ShowTicketsModel>>) {
                        // Switches the view to the hot list, then flags the hot adapter and fills
                        // it in one go.
                        view.showHotShowTickets()
                        view.hotShowadapter.isHotShow = true
                        view.hotShowadapter.setNewData(model.data)
                    }

                    override fun onComplete() {
                        view.swipeRefreshLayout.isRefreshing = false
                        view.hotShowadapter.loadMoreComplete()
                        // The hot list arrives as one unpaged response, so load-more is ended as
                        // soon as it completes.
                        view.hotShowadapter.loadMoreEnd(false)
                    }
                })
    }
}
