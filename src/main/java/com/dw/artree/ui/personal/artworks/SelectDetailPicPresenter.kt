/*
 * Fills the adapter with a leading null placeholder followed by the passed pictures, and removes
 * the adapter's selected item on delete.
 */
package com.dw.artree.ui.personal.artworks

class SelectDetailPicPresenter(private val view: SelectDetailPicContract.View) : SelectDetailPicContract.Presenter {

    override fun start() {
        val data = mutableListOf(null) + view.argPics
        view.adapter.setNewData(data)
    }

    override fun delete() {
        view.adapter.data.remove(view.adapter.selectedItem)
        view.adapter.notifyDataSetChanged()
    }
}
