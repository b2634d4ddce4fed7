/*
 * Couples the viewer screen and its presenter. The view owns the pager, the page indicator, the
 * save button, the current index and the picture ids. The presenter only saves a picture and
 * reports back through saveCompleted.
 */
package com.dw.artree.ui.common.photoview

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.widget.TextView
import com.dw.artree.base.BasePresenter
import com.dw.artree.base.BaseView

interface PhotoViewContract {

    interface View : BaseView<Presenter> {
        var index: Int
        var picIds: Array<String>
        var adapter: PagerAdapter
        val photoViewPager : ViewPager
        val indicatorTextView : TextView
        val saveTextView : TextView
        fun refreshIndicator(current: Int)
        fun saveCompleted()
    }

    interface Presenter : BasePresenter {
        fun save(context: Context, picId: String)
    }
}
