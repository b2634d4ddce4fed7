/*
 * Opens the video detail screen and hosts PlayVideoDetailFragmentNew in it. start puts a post id
 * and an optional local video path into the Intent. onCreate copies both into the fragment's
 * arguments and adds the fragment to the container given by getContextViewId. The back key and the
 * back button first hide the overlay panels comment_fl and fl_frame, and only then leave the
 * screen. The status bar is made transparent so content draws beneath it.
 */
package com.dw.artree.ui.publish.video

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class PlayVideoDetailActivity : BaseFragmentActivity() {


    companion object {
        const val ARG_ID = "id"
        const val ARG_VIDEO_PATH = "local_video_path"

        /**
         * video_path may be null; it is passed on unchanged and read with getStringExtra.
         */
        fun start(context: Context, id: Long, video_path: String?) {
            val intent = Intent(context, PlayVideoDetailActivity::class.java)
            intent.putExtra(ARG_ID, id)
            intent.putExtra(ARG_VIDEO_PATH, video_path)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarDarkMode(this)
        setStatusBarTransparent()
        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, so adding it again would stack a duplicate.
        if (null == savedInstanceState) {
            var pvdfn: PlayVideoDetailFragmentNew? =null
            val bundle= Bundle()
            // A missing id becomes -1L, which the fragment receives as is.
            bundle.putLong(ARG_ID, intent.getLongExtra(ARG_ID, -1L))
            bundle.putString(ARG_VIDEO_PATH,intent.getStringExtra(ARG_VIDEO_PATH))
            pvdfn= PlayVideoDetailFragmentNew()
            pvdfn.arguments=bundle
            addFirstFragment(this, contextViewId, pvdfn)
        }
    }

    /* 设置状态栏透明 */
    private fun setStatusBarTransparent() {
        // Below Lollipop nothing changes and the default status bar stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //获取 decorView
            val decorView = window.decorView

            //为 decorView 设置 Inset监听，自动为 非内容布局区域让出空间
            decorView.setOnApplyWindowInsetsListener { v, insets ->
                val windowInsets = v.onApplyWindowInsets(insets)
                //修改 windowInsets,将原来顶部的 系统状态栏距离 设置为空
                windowInsets.replaceSystemWindowInsets(windowInsets.systemWindowInsetLeft,
                        0,
                        windowInsets.systemWindowInsetRight,
                        windowInsets.systemWindowInsetBottom)
            }
            ///重新触发设置的 Inset 监听
            ViewCompat.requestApplyInsets(decorView)
            //最终让 状态栏透明
            window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    override fun onBackPressed() {
        val commentFL = findViewById<View>(R.id.comment_fl)
        val listFL = findViewById<View>(R.id.fl_frame)
        // If either panel is visible, both are hidden and back is used up; the activity finishes
        // only when both are already gone.
        if (commentFL.visibility == View.VISIBLE || listFL.visibility == View.VISIBLE) {
            commentFL.visibility = View.GONE
            listFL.visibility = View.GONE
        } else {
            super.onBackPressed()
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Hiding fl_frame here returns true, which consumes the key before onBackPressed can see
        // it.
        if (keyCode ==KeyEvent.KEYCODE_BACK) {
            val listFL = findViewById<View>(R.id.fl_frame)
            if (listFL.visibility == View.VISIBLE) {
                listFL.visibility = View.GONE
                return true
            }
            super.onKeyDown(keyCode, event)
        }
        return super.onKeyDown(keyCode, event)

    }

    /**
     * Container that addFirstFragment places the fragment into in onCreate.
     */
    override fun getContextViewId(): Int {
        return R.id.video_detail
    }


}
