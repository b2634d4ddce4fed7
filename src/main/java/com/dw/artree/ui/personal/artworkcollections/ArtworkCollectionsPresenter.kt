/*
 * Loads one user's artwork collections page by page from the artwork collection domain and feeds
 * each page into the view's adapter. start resets paging and requests the first page. Later
 * loadList calls append pages until the server says there is no next page. The page counter and
 * hasNext flag carry over between calls, so a fresh list must begin with start.
 */
package com.dw.artree.ui.personal.artworkcollections

import com.dw.artree.Domains
import com.dw.artree.Prefs
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.inflate
import com.dw.artree.model.ArtworkCollection
import com.dw.artree.ui.personal.PersonalContract
import com.dw.utils.tinker.util.ArtreeApplicationContext
import com.dw.artree.R

class ArtworkCollectionsPresenter(private val view: ArtworkCollectionsContract.View) : ArtworkCollectionsContract.Presenter {

    /**
     * Read once, on first access. The view must be an ArtworkCollectionsFragment whose arguments
     * hold the user id, or the cast or the !! throws.
     */
    override val userId: Long by lazy {
        (view as ArtworkCollectionsFragment).arguments!!.getLong(PersonalContract.ARG_UID)
    }

    /**
     * Starts at -1 so the first page + 1 in loadList asks for page 0.
     */
    var page = -1
    var hasNext = true

    override fun start() {
        page = -1
        hasNext = true

        loadList()
    }

    override fun loadList() {
        if (hasNext) {
            Domains.artworkCollectionDomain.loadListByUser(userId, page + 1).enqueue(object : AbsCallback<Pager<ArtworkCollection>>() {
                override fun onBusinessSuccess(model: Model<Pager<ArtworkCollection>>) {
                    page++
                    hasNext = model.data!!.hasNext
                    // Page 0 replaces the adapter data. For the signed-in user's own list a null
                    // entry goes in front, so five results become six items.
                    if (page == 0) {
                        if (userId == Prefs.userId) {
                            // the owner's own list starts with an empty placeholder item
                            view.adapter.setNewData(mutableListOf<ArtworkCollection?>(null) + model.data!!.content)
                        } else {
                            view.adapter.setNewData(model.data!!.content)
                        }
                    } else {
                        view.adapter.addData(model.data!!.content)
                    }
                }

                override fun onComplete() {
                    view.adapter.loadMoreComplete()
                    // show the empty view when there is nothing to list
                    if (ArtreeApplicationContext.context != null) {
                        if (view.adapter.data.isEmpty())
                            view.adapter.setFooterView(inflate(ArtreeApplicationContext.context, R.layout.view_empty1))
                        else
                            view.adapter.removeAllFooterView()
                    }
                }
            })
        } else {
            // With no next page, no request is made and the adapter is told loading has ended.
            view.adapter.loadMoreEnd(false)
        }
    }
}
