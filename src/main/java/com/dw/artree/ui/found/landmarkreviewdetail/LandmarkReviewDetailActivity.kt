/*
 * Hosts the landmark review detail screen by adding a LandmarkReviewDetailFragment into the main
 * container, while start() packs the review id and optional exhibition into the launching intent.
 * It also makes an open comment box (comment_fl) close before anything else: a press above the
 * focused EditText hides the box and the keyboard, and the back key closes the box before leaving.
 */
package com.dw.artree.ui.found.landmarkreviewdetail

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.model.Exhibition
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class LandmarkReviewDetailActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            addFirstFragment(contextViewId, LandmarkReviewDetailFragment())
        }
    }


    override fun getContextViewId() =R.id.main

    companion object {
        const val ARG_FRAGMENT = "ARG_FRAGMENT"

        const val ARG_ID = "id"

        const val ARG_EXHIBITION= "ARG_EXHIBITION"

        fun start(context: Context,id: Long,exhibition: Exhibition?) {
            val intent = Intent(context, LandmarkReviewDetailActivity::class.java)
            intent.putExtra(ARG_ID,id)
            intent.putExtra(ARG_EXHIBITION,exhibition)
            context.startActivity(intent)
        }
    }


    override fun dispatchTouchEvent(e: MotionEvent): Boolean {
        if (e.action == MotionEvent.ACTION_DOWN) {
            //获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            val v = currentFocus
            if (v is EditText) {
                val rect = Rect()
                v.getGlobalVisibleRect(rect)
                // 点击位置在输入框上方时收起评论框和键盘
                if (e.rawY.toInt() < rect.top) {
                    findViewById<View>(R.id.comment_fl).visibility = View.GONE
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, 0) //强制隐藏键盘
                    // Returning false without calling super means this down event reaches no view,
                    // so nothing under the tap reacts to it.
                    return false
                }
            }
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        return super.dispatchTouchEvent(e)
    }

    override fun onBackPressed() {
        // Back first closes a visible comment box; only a later press leaves the screen.
        if (findViewById<View>(R.id.comment_fl).visibility == View.VISIBLE) {
            findViewById<View>(R.id.comment_fl).visibility = View.GONE
        } else {
            super.onBackPressed()
        }
    }
}
