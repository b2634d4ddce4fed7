/*
 * Shows one exhibition review by hosting ExhibitionReviewDetailFragment. The companion helpers put
 * the review id into the intent under ARG_ID, and onCreate attaches the fragment to the container
 * from getContextViewId. The activity also controls the comment bar, the view with id comment_fl:
 * a back press closes it first, and a tap above the focused text field closes it and hides the
 * soft keyboard.
 */
package com.dw.artree.ui.community.exhibitionreviewdetail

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
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class ExhibitionReviewDetailActivity : BaseFragmentActivity() {
    companion object {
        const val ARG_ID = "id"
        fun start(context: Context, id: Long) {
            val intent = Intent(context, ExhibitionReviewDetailActivity::class.java)
            intent.putExtra(ARG_ID, id)
            context.startActivity(intent)
        }

        /**
         * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
         * Activity, such as a service or the application context.
         */
        fun startNewTask(context: Context, id: Long) {
            val intent = Intent(context, ExhibitionReviewDetailActivity::class.java)
            intent.putExtra(ARG_ID, id)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)

        // On recreation the fragment manager restores the earlier fragment, so adding another one
        // here would stack a duplicate.
        if (null == savedInstanceState) {
            addFirstFragment(this, contextViewId, ExhibitionReviewDetailFragment())
        }
    }

    /**
     * While the comment bar is open, the first back press only hides it and a second press leaves
     * the screen.
     */
    override fun onBackPressed() {
        if (findViewById<View>(R.id.comment_fl).visibility == View.VISIBLE) {
            findViewById<View>(R.id.comment_fl).visibility = View.GONE
        } else {
            super.onBackPressed()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {

        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (v is EditText) {
                val r = Rect()
                v.getGlobalVisibleRect(r)
                // Both values are screen coordinates. If the field's top is at 1500 and the tap
                // lands at rawY 1200, the bar closes; taps on or below the field pass through
                // normally.
                if (ev.rawY.toInt() < r.top) {
                    //点击输入框上方的区域时收起评论栏
                    findViewById<View>(R.id.comment_fl).visibility = View.GONE
                    //隐藏软键盘
                    val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputManager.hideSoftInputFromWindow(v.windowToken, 0)
                    // Returning without calling super stops the tap from also reaching the views
                    // beneath it.
                    return false
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun getContextViewId(): Int {
        return R.id.exhibition_review_detail
    }
}
