/*
 * Defines the MVP pair for the artworks screen. The view exposes the uid, the plates and landmark
 * ids, the top bar, the list, the grid adapter and the upload text, opens the edit, detail and
 * photo screens, and stores the chosen LocalMedia. The presenter loads the list, deletes, and
 * supplies the collection id.
 */
package com.dw.artree.ui.personal.artworks

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.luck.picture.lib.entity.LocalMedia
import com.qmuiteam.qmui.widget.QMUITopBar

/**
 * description：作品集MVP
 */
interface ArtworksContract {

    /**
     * Because the view extends RequestLoadMoreListener, it can itself be passed to the adapter as
     * the load-more listener.
     */
    interface View : BaseView<Presenter>, BaseQuickAdapter.RequestLoadMoreListener {

        val argUid: Long

        val platesId: Long
        
        val argLandmarkId: Long
        val topbar: QMUITopBar

        val recyclerView: RecyclerView

        val adapter: RecyclerViewGridAdapter

        fun openEditArtworkCollectionUI()

        fun openDetailUI()

        fun openEditArtworkUI()

        val uploadTV: TextView
        fun openTakePhotoUI()

        var image: LocalMedia
    }

    interface Presenter : BasePresenter {

        fun loadList()

        fun delete()

        val collectionId: Long
    }
}
