/*
 * An empty contract that ties the shop view and presenter to the base types.
 */
package com.dw.artree.shopping

import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView

interface ShopContract {
    interface Presenter: BasePresenter
     interface View : BaseView<Presenter>

}
