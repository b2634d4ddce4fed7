/*
 * Loads the user's collected goods page by page into the view's adapter and manages the
 * pull-to-refresh and load-more states. pageI and hasNextData are shared with the activity, which
 * resets them before a refresh. start must run before loading so the empty-state footer view
 * exists.
 */
package com.dw.artree.shopping

import android.view.View
import android.widget.TextView
import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.inflate
import com.dw.artree.model.CollectionGoodModel
import com.dw.utils.tinker.util.ArtreeApplicationContext

class CollectionGoodPresenter(val view: CollectionsGoodsContract.View) : CollectionsGoodsContract.Presenter {
    override var pageI = 0
    override var hasNextData = true
    var footerView: View? = null

    override fun loadData() {
        // Once the server has reported that there is no further page, this branch just stops the
        // spinners and sends no request.
        if (hasNextData) {
            Domains.userDomain.loadGoodCollectionList(pageI, view.pageSise)
                    .enqueue(object : AbsCallback<Pager<CollectionGoodModel>>() {
                        override fun onComplete() {
                            view.swipeRefreshLayout.isRefreshing = false
                            view.adapter.loadMoreComplete()
                            if (!hasNextData) view.adapter.loadMoreEnd(true)
                            if (view.adapter.data.isEmpty()) view.adapter.setFooterView(footerView)
                        }

                        override fun onBusinessSuccess(model: Model<Pager<CollectionGoodModel>>) {
                            model.data?.let {
                                // A page with null content leaves pageI and hasNextData unchanged.
                                if (it.content == null) return@onBusinessSuccess
                                hasNextData = it.hasNext
                                // Page 0 replaces the list and later pages append; either way
                                // pageI advances. For example, a refresh requests page 0 and sets
                                // pageI to 1, and the next load-more then requests page 1.
                                if (it.page == 0) {
                                    pageI++
                                    view.adapter.setNewData(it.content!!)
                                } else {
                                    pageI++
                                    view.adapter.addData(it.content!!)
                                }
                                // Real content arrived, so an empty-state footer shown earlier is
                                // removed.
                                if (footerView != null && view.adapter.footerLayout != null) {
                                    footerView?.findViewById<TextView>(R.id.tv_content)?.text = "暂无收藏"
                                    view.adapter.removeFooterView(footerView)
                                }
                            }
                        }
                    })
        } else {
            view.swipeRefreshLayout?.let {
                it.isRefreshing = false
            }
            view.adapter.loadMoreComplete()
            view.adapter.loadMoreEnd(false)
        }
    }

    override fun start() {
        footerView = ArtreeApplicationContext.context.inflate(R.layout.view_collection_good_empty_layout)
    }
}
