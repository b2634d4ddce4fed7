/*
 * Loads the user's collected landmarks from the landmark domain into the view's adapter, one page
 * at a time. start resets page to 0 and hasNext to true before fetching, and load-more calls use
 * the same loader. A response for page 0 replaces the adapter's data, and any other page appends
 * to it. The pager's hasNext decides whether the next call fetches at all.
 */
package com.dw.artree.ui.personal.collections.landmark

import com.dw.artree.model.TopicTarget
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.inflate

class MyCollectLandmarkPresenter (val view: MyCollectLandmarkContract.View): MyCollectLandmarkContract.Presenter{

    override  var page = 0
    override  var hasNext = true

    override fun start() {
        page = 0
        hasNext = true
        loadCollectLandmarks()
    }

    override fun loadCollectLandmarks() {
        if(hasNext) {
            Domains.landmarkDomain.loadOthersCollects(page, "LANDMARK")
                    .enqueue(object : AbsCallback<Pager<TopicTarget>>() {
                        override fun onBusinessSuccess(model: Model<Pager<TopicTarget>>) {
                            // Once this is false, later calls skip the request and only end
                            // load-more.
                            hasNext = (model.data!! as Pager<*>).hasNext
                            view.adapter.setTotalNum((model.data!! as Pager<*>).totalElements)
                            // 判断是刷新还是加载更多
                            if (page == 0) {
                                view.adapter.setNewData(model.data!!.content)
                            } else {
                                view.adapter.addData(model.data!!.content)
                            }
                        }

                        override fun onComplete() {
                            view.swipeRefreshLayout.isRefreshing = false
                            view.adapter.loadMoreComplete()
                            // 如果list为空的时候，去显示空的view
                            if (view.adapter.data.isEmpty()) {
                                // Requires the view to be a MyCollectLandmarkFragment attached to
                                // a context, and adds the empty layout to the adapter as a footer.
                                view.adapter.setFooterView(inflate((view as MyCollectLandmarkFragment).context!!, R.layout.view_empty1))
                            }
                        }
                    })
        }else{
            view.adapter.loadMoreEnd(false)
        }
    }

}
