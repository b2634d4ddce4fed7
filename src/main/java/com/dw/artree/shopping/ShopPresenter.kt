/*
 * Holds the shop view; its start step does nothing.
 */
package com.dw.artree.shopping

class ShopPresenter(val view:ShopContract.View) : ShopContract.Presenter {
    override fun start() {
    }
}
