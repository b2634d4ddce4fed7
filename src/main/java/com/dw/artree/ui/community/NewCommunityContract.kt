/*
 * Contract for the community screen: the view exposes its iv_check image, and
 * NewCommunityPresenter sets that image from the daily sign state.
 */
package com.dw.artree.ui.community

import android.widget.ImageView

import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView

interface NewCommunityContract {
    interface View: BaseView<Presenter> {
        val iv_check: ImageView
    }

    interface Presenter: BasePresenter

}
