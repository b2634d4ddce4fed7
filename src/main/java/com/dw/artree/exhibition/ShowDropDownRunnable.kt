/*
 * Runnable that rebuilds the activity's dropdown adapter from autoStrings, attaches it to the text
 * field and opens the dropdown.
 */
package com.dw.artree.exhibition

import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import com.dw.artree.R

/**
 * Show Drop Down
 */
private class ShowDropDownRunnable(private val view: AutoCompleteTextView, private val activity: CreateExhibitionActivity) : Runnable {
    override fun run() {
        // Any exception, including one from a null autoStrings, is printed instead of thrown.
        try {
            // 读取所有的数据源
            activity.autoAdapter = ArrayAdapter(activity, R.layout.dropdown_exhibition_selector_layout, activity.autoStrings!!.toTypedArray())
            // 给输入框设置数据适配器
            view.setAdapter(activity.autoAdapter)
            // 显示下拉列表
            view.showDropDown()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
