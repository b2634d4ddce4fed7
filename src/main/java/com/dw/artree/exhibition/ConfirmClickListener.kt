/*
 * Click handler that hides the keyboard and stops with a toast if no exhibition is selected.
 * Otherwise it opens the calendar anchored to title1.
 */
package com.dw.artree.exhibition

import android.os.Handler
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.dw.artree.CommonUtils
import com.dw.artree.R

/**
 * Requires a selected exhibition, then opens the calendar popup
 */
private class ConfirmClickListener(private val activity: CreateExhibitionActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        CommonUtils.hideKeyboard(activity)

        if (activity.selectedExhibition == null) {

            ToastUtils.showShort("请填写活动名称")
            return
        }
        CommonUtils.hideKeyboard(activity)
        // The calendar opens 200 ms later on this thread's looper, after the keyboard hide has
        // been requested.
        Handler().postDelayed({
            val titleView: View = activity.findViewById(R.id.title1)
            activity.initCalendars(titleView)
        }, 200L)
    }
}
