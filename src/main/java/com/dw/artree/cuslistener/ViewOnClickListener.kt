/*
 * Callbacks for separate left-side and right-side click events on a view.
 */
package com.dw.artree.cuslistener

/**
 * Describe：自定义点击事件监听
 */
interface ViewOnClickListener {
    fun onLeftClick()
    fun onRightClick()
}
