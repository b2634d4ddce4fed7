/*
 * Loads a user's artworks in a collection page by page into the view's adapter, and reloads from
 * the first page after a delete. The two fields hold the paging state: page is the index of the
 * last page received and hasNext is the server's flag for more data. start and a successful delete
 * both reset them and then call loadList. A reply for page 0 replaces the adapter's data and later
 * pages are appended.
 */
package com.dw.artree.ui.personal.artworks

import com.dw.artree.Domains
import com.dw.artree.base.AbsCallback
import com.dw.artree.base.Model
import com.dw.artree.base.Pager
import com.dw.artree.model.Artwork

class ArtworksPresenter(private val view: ArtworksContract.View)
    : ArtworksContract.Presenter {
    /**
     * Read once from the hosting activity's "collection_id" intent extra, giving -1 if it is
     * absent; the cast requires the view to be an ArtworksFragment attached to an activity.
     */
    override val collectionId: Long by lazy {
        (view as ArtworksFragment).activity!!.intent.getLongExtra("collection_id", -1)
    }
    /**
     * -1 means no page received yet, so the next request asks for page 0.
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
            // page + 1 makes the first request ask for page 0 after a reset to -1; page advances
            // only when the requested page arrives.
            Domains.artworkDomain.loadList(view.argUid, collectionId, page + 1)
                .enqueue(object : AbsCallback<Pager<Artwork>>() {
                    override fun onBusinessSuccess(model: Model<Pager<Artwork>>) {
                        page++

                        val pager = model.data!!

                        hasNext = pager.hasNext

                        // After a reset page goes from -1 to 0 here, so old rows are replaced;
                        // pages 1, 2 and on append.
                        if (page == 0) {
                            view.adapter.setNewData(pager.content)
                        } else {
                            view.adapter.addData(pager.content)
                        }
                    }

                    override fun onComplete() {
                        view.adapter.loadMoreComplete()
                    }
                })
        } else {
            // With no further pages, the adapter is told loading has ended rather than sending a
            // request.
            view.adapter.loadMoreEnd(false)
        }
    }

    override fun delete() {
        Domains.artworkDomain.delete(view.adapter.selectedItem!!.id)
            .enqueue(object : AbsCallback<Unit>() {
                override fun onBusinessSuccess(model: Model<Unit>) {
                    // Reload from the start so the deleted item disappears from the replaced list.
                    page = -1
                    hasNext = true
                    loadList()
                }
            })
    }
}
