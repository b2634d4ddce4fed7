/*
 * Hosts the topic detail screen in a single fragment container and sets a light status bar. It
 * also hides the soft keyboard when the user touches above a focused text field. The companion
 * builds the launch Intent, carrying the topic id and comment count as extras that the screen's
 * code reads under the same keys.
 */
package com.dw.artree.ui.community.topicdetail

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class TopicDetailActivity: BaseFragmentActivity() {
    var fragment: TopicDetailFragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarLightMode(this)

        
        // Skipped when state is being restored, because the fragment manager re-adds the saved
        // fragment itself and adding again would stack a second copy.
        if (savedInstanceState == null) {
            fragment = TopicDetailFragment()
            this.addFirstFragment(contextViewId, fragment!!)
        }
    }

    override fun dispatchTouchEvent(e: MotionEvent): Boolean {
        if (e.action == MotionEvent.ACTION_DOWN) {//是否点击屏幕
            val v = currentFocus//当前焦点
            if (v is EditText) {
                var r = Rect()
                v.getGlobalVisibleRect(r)//判断输入框的位置
                // Both values are screen coordinates, so with the field's top at 1200 a press at y
                // 800 hides the keyboard, while a press on or below the field leaves it open.
                if (e.rawY.toInt() < r.top)
                {//点击位置在输入框上方
                    var manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    //隐藏软键盘
                    manager.hideSoftInputFromWindow(v.getWindowToken(), 0)
                }
            }
        }
        // Always forwarded, so views still receive the touch after the keyboard is hidden.
        return super.dispatchTouchEvent(e)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    companion object {
        /**
         * Extra keys shared with whatever code reads the Intent; renaming one breaks that lookup.
         */
        const val ARG_ID = "id"
        const val COMMENT_COUNT = "commentCount"
        fun start(context: Context, id: Long, commentCount: Int?) {
            var intent = Intent(context, TopicDetailActivity::class.java)
            intent.putExtra(ARG_ID, id)
            intent.putExtra(COMMENT_COUNT, commentCount)
            // This flag lets a Context that is not an Activity start the screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        fun startNewTask(context: Context, id: Long, commentCount: Int?) {
            var intent = Intent(context, TopicDetailActivity::class.java)
            intent.putExtra(ARG_ID, id)
            intent.putExtra(COMMENT_COUNT, commentCount)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Container that addFirstFragment places the fragment into.
     */
    override fun getContextViewId() = R.id.topic_detail
}
