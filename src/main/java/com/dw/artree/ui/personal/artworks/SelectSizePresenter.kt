/*
 * Binds to the size view but keeps no state; start() does nothing.
 */
package com.dw.artree.ui.personal.artworks

class SelectSizePresenter(private val view: SelectSizeContract.View) : SelectSizeContract.Presenter {

    override fun start() {

    }
}
