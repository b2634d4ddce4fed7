/*
 * Hosts PicTalksFragment in the pick_talk container. It also intercepts touches so that pressing
 * above a focused text field hides the comment panel and the soft keyboard.
 */
package com.dw.artree.ui.community.picktalk

import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class PicTalkActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            addFirstFragment(this, contextViewId, PicTalksFragment())
        }
    }

    override fun getContextViewId(): Int {
        return R.id.pick_talk
    }

    override fun dispatchTouchEvent(e: MotionEvent): Boolean {
        if (e.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (v is EditText) {
                val rect = Rect()
                v.getGlobalVisibleRect(rect)//通过方法获得当前位置
                // rawY and the global rect are both screen coordinates. With the field's top at
                // 1500 and a touch at 800, the keyboard closes. Touches on or below the field pass
                // through.
                if (e.rawY.toInt() < rect.top) {
                    // The comment panel may be absent from the current layout, so it is looked up
                    // before hiding.
                    if (findViewById<View>(R.id.comment_fl) != null) {
                        findViewById<View>(R.id.comment_fl).visibility = View.GONE
                    }
                    val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, 0)//关闭输入法
                    // Returning without calling super keeps this tap from reaching the views
                    // underneath.
                    return false
                }
            }
        }
        return super.dispatchTouchEvent(e)
    }

}
