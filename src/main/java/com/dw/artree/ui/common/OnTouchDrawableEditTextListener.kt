/*
 * Treats a finger lift over an EditText's right compound drawable as a click and hands it to the
 * subclass's onDrawableClick.
 */
package com.dw.artree.ui.common

import android.view.MotionEvent
import android.view.View
import android.widget.EditText

/**
 * EditText右侧图标点击事件处理
 */
abstract class OnTouchDrawableEditTextListener : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val et = v as EditText

        if (event.action == MotionEvent.ACTION_UP) {
            val x = event.x
            val right = et.width
            val drawable = et.compoundDrawables[2]
            // A hit means the touch x lies within the right drawable's width of the view's right edge;
            // the event is then consumed.
            if (x >= right - drawable.bounds.width()) {
                onDrawableClick()
                return true
            }
        }
        return false
    }

    abstract fun onDrawableClick()
}
