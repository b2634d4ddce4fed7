/*
 * Hosts the artwork review detail fragment, sets a light status bar, and lets a tap or a back
 * press close the comment panel before normal handling. Callers open it through start, which
 * passes the review id as an extra under ARG_ID.
 */
package com.dw.artree.ui.community.artworkreviewdetail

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

class ArtworkReviewDetailActivity : BaseFragmentActivity() {

    override fun getContextViewId(): Int =
        R.id.artwork_review_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // After recreation the fragment manager restores the fragment itself, so adding it here
        // only on a fresh start avoids a duplicate.
        if (savedInstanceState == null) {
            addFirstFragment(this, contextViewId, ArtworkReviewDetailFragment())
        }
    }

    /**
     * Acts only on ACTION_DOWN while an EditText has focus, comparing the raw screen Y with the
     * top of the input's visible rectangle. For example, with the input's top at 1500 px, a touch
     * at 800 closes the panel and keyboard and returns false, so the touch goes no further. A
     * touch at 1500 or below is dispatched as usual.
     */
    override fun dispatchTouchEvent(e: MotionEvent): Boolean {
        if (e.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (v is EditText) {
                val outRect = Rect()
                v.getGlobalVisibleRect(outRect)
                // A touch above the focused input closes the comment panel and the keyboard
                if (e.rawY.toInt() < outRect.top) {
                    findViewById<View>(R.id.comment_fl).visibility = View.GONE
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, 0)
                    return false
                }
            }
        }
        return super.dispatchTouchEvent(e)
    }

    /**
     * The first back press only hides a visible comment panel, and a second press leaves the
     * screen.
     */
    override fun onBackPressed() {
        if (findViewById<View>(R.id.comment_fl).visibility == View.VISIBLE) {
            findViewById<View>(R.id.comment_fl).visibility = View.GONE
        } else {
            super.onBackPressed()
        }

    }

    companion object {
        /**
         * Extra key under which start stores the review id.
         */
        const val ARG_ID = "id"
        fun start(context: Context, id: Long) {
            val it = Intent(context, ArtworkReviewDetailActivity::class.java)
            it.putExtra(ARG_ID, id)
            context.startActivity(it)
        }
    }
}
