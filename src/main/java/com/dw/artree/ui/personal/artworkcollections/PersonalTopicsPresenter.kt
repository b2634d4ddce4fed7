/*
 * Loads one user's topics page by page into the view's adapter, and toggles the like on the
 * adapter's selected topic. start resets the paging state and asks for page 0. Each later loadList
 * call, driven by load-more, fetches the next page until the server reports there are no more.
 * page and hasNext are shared between these calls and updated in the callback, while the refresh
 * spinner and the empty footer are handled around each request.
 */
package com.dw.artree.ui.personal.artworkcollections

import com.dw.artree.Domains
import com.dw.artree.R
import com.dw.artree.inflate
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.Topic
import com.dw.artree.ui.personal.PersonalContract
import com.dw.utils.tinker.util.ArtreeApplicationContext

/**
 * description：个人作品集presenter
 */
class PersonalTopicsPresenter(private val mView: PersonalTopicContract.View) : PersonalTopicContract.Presenter {

    /**
     * Lazy, so the fragment arguments are read on first use rather than at construction; the cast
     * requires the view to be a PersonalTopicFragment.
     */
    override val userId : Long by lazy {
        (mView as PersonalTopicFragment).arguments!!.getLong(PersonalContract.ARG_UID)
    }

    /**
     * Starts at -1 so the page + 1 in loadList asks for page 0 first, e.g. -1 → 0, then 1, 2
     * on later calls.
     */
    override var page = -1
    override var hasNext = true

    override fun start() {
        page = -1
        hasNext = true
        loadList()
    }

    override fun loadList() {
        if (hasNext) {
            mView.swipeRefreshLayout.isRefreshing = true

            Domains.topicDomain.loadListByUser(userId, page + 1)
                    .enqueue(object : AbsCallback<Pager<Topic>>() {
                        override fun onBusinessSuccess(model: Model<Pager<Topic>>) {
                            page++
                            hasNext = model.data!!.hasNext
                            mView.adapter.setTopicCount(model.data!!.totalElements)

                            // Page 0 replaces the rows, so a restart drops old items; later pages
                            // are appended.
                            if (page == 0) {
                                mView.adapter.setNewData(model.data!!.content)
                            } else {
                                mView.adapter.addData(model.data!!.content)
                            }
                        }

                        override fun onComplete() {
                            mView.adapter.loadMoreComplete()
                            mView.swipeRefreshLayout.isRefreshing = false

                            // onComplete runs after the business callback, so an empty list after
                            // any request gets the empty layout as its footer.
                            if (mView.adapter.data.isEmpty()) {
                                mView.adapter.setFooterView(ArtreeApplicationContext.context.inflate(R.layout.view_empty1))
                            }
                        }
                    })
        } else {
            // Once hasNext is false, no request is sent and the adapter is told loading has ended,
            // with false passed as the gone flag.
            mView.adapter.loadMoreEnd(false)
        }
    }

    override fun like() {
        // Sends the opposite of the current isLike, so each call toggles the like; the adapter is
        // updated only on business success.
        Domains.topicDomain.like(mView.adapter.selectedItem!!.id, !mView.adapter.selectedItem!!.isLike)
                .enqueue(object : AbsCallback<Unit>() {
                    override fun onBusinessSuccess(model: Model<Unit>) {
                        mView.adapter.likeComplete()
                    }
                })
    }
}
