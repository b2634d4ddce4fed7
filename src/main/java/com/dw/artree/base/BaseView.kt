/*
 * View contract in a presenter pattern, exposing its presenter and root view.
 */
package com.dw.artree.base

import android.view.View

interface BaseView<T> {
    /**
     * 持有的Presenter对象
     */
    val presenter: T

    /**
     * 根视图
     */
    var root: View
}
