/*
 * Hosts the article detail screen by adding NewArticleDetailFragment into the topic_detail
 * container and giving the status bar light mode. It also handles the comment panel (comment_fl)
 * and the keyboard. A tap above the focused text field hides both. Back collapses the panel before
 * leaving. The companion functions open the screen with the article id put in the intent under
 * ARG_ID.
 */
package com.dw.artree.ui.community.articledetail

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class ArticleDetailActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        // Only on a fresh start, because on recreation the fragment manager restores the fragment
        // already added, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            addFirstFragment(this, contextViewId, NewArticleDetailFragment())
        }
    }

    /**
     * Handles only ACTION_DOWN while an EditText has focus. If the field's visible top is at 1200
     * and the tap's rawY is 900, then 900 < 1200, so the panel and keyboard are hidden. Returning
     * false stops that gesture from reaching the views below. Taps at or below the top go through
     * to super.
     */
    override fun dispatchTouchEvent(e: MotionEvent): Boolean {
        if (e.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (v is EditText) {
                val rect = Rect()
                v.getGlobalVisibleRect(rect)
                if (e.rawY.toInt() < rect.top) {
                    if (findViewById<View>(R.id.comment_fl) != null) {
                        findViewById<View>(R.id.comment_fl).visibility = View.GONE
                    }
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0)
                    return false
                }
            }
        }
        return super.dispatchTouchEvent(e)
    }


    /**
     * Supplies contextViewId, the container id that onCreate passes to addFirstFragment.
     */
    override fun getContextViewId(): Int {
        return R.id.topic_detail
    }



    /**
     * The first back press only hides a visible comment panel; a second press leaves. If the view
     * lookup throws, the default back behaviour still runs.
     */
    override fun onBackPressed() {
        try {
            if (findViewById<View>(R.id.comment_fl) != null && findViewById<View>(R.id.comment_fl).visibility == View.VISIBLE) {
                findViewById<View>(R.id.comment_fl).visibility = View.GONE
            } else {
                super.onBackPressed()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            super.onBackPressed()
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    companion object {

        const val ARG_ID = "id"

        /**
         * Relies on context being an Activity, since no task flag is added.
         */
        fun start(context: Context, id: Long) {
            val intent = Intent(context, ArticleDetailActivity::class.java)
            intent.putExtra(ARG_ID, id)
            context.startActivity(intent)
        }

        /**
         * FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity, such as the
         * application context.
         */
        fun startNewTask(context: Context, id: Long) {
            val intent = Intent(context, ArticleDetailActivity::class.java)
            intent.putExtra(ARG_ID, id)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
