/*
 * Debounces clicks: onSafeClick runs only when more than safeInterval milliseconds have passed
 * since the last accepted click, and faster clicks are only logged.
 */
package com.dw.artree.ui.common

import android.util.Log
import android.view.View

abstract class OnSafeClickListener(private val safeInterval: Int = 1000) : View.OnClickListener {
    /**
     * Starts at 0, so the first click always passes.
     */
    var lastTimeMillis: Long = 0
    override fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // The check is strictly greater; with interval 1000, a click at t+1000 is dropped and one
        // at t+1001 passes. Dropped clicks leave the timestamp unchanged.
        if (currentTimeMillis - lastTimeMillis > safeInterval) {
            lastTimeMillis = currentTimeMillis
            onSafeClick()
        } else {
            Log.d(TAG, "found quick click ")
        }
    }
    /**
     * 调用此方法，立刻生效，下一次点击可立即触发点击事件
     */
    fun resetlastTimeMillis() {
        // Setting the time back to 0 lets the next click pass at once.
        lastTimeMillis = 0
    }

    /**
     * 触发了点击事件
     */
    abstract fun onSafeClick()

    companion object {
        private val TAG = "OnSafeClickListener"
    }
}
