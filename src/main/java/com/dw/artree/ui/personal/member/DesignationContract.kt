/*
 * Pairs the designation view with its presenter. The view receives the loaded list and exposes a
 * MyDesignationAdapter, and the presenter loads titles and switches the one in use.
 */
package com.dw.artree.ui.personal.member

import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView
import com.dw.artree.model.DesignationBean

interface DesignationContract{

    interface View: BaseView<Presenter>{

        val myDesignationAdapter: MyDesignationAdapter

        fun loadDesignationSuccess(bean: DesignationBean)

    }

    interface Presenter: BasePresenter{

        fun loadDesignation()

        /**
         * id identifies the title to mark as in use.
         */
        fun toUseDesignation(id: Long)

    }

}
