/*
 * Hosts the video detail list fragment full screen, under a transparent status bar with dark
 * icons. Callers enter through the companion's start methods. These pack the id, paging filters
 * and the video list, serialised to JSON, into intent extras. onCreate copies those extras one to
 * one into the fragment's arguments, using the same keys.
 */
package com.dw.artree.ui.publish.video

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.view.MotionEvent
import com.dw.artree.R
import com.dw.artree.addFirstFragment
import com.dw.artree.base.BaseFragmentActivity
import com.dw.artree.model.HomeRecommend
import com.dw.artree.model.ListDataBean
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class PlayVideoDetailListActivity : BaseFragmentActivity() {

    override fun getContextViewId(): Int {
        return R.id.video_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.setStatusBarDarkMode(this)
        setStatusBarTransparent()
        // Only on first creation. After recreation the fragment manager restores the fragment it
        // already holds, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            addFirstFragment(this, contextViewId, PlayVideoDetailListFragment_new().apply {
                arguments = Bundle().apply {
                    // Missing numeric extras become -1 and missing string extras become null.
                    putLong(PlayVideoDetailListActivity.ARG_ID, intent.getLongExtra(ARG_ID, -1))
                    putInt(PAGE, intent.getIntExtra(PAGE, -1))
                    putLong(PLATES_ID, intent.getLongExtra(PLATES_ID, -1))
                    putLong(AUTHOR_ID, intent.getLongExtra(AUTHOR_ID, -1))
                    putString(SORT_TYPE, intent.getStringExtra(SORT_TYPE))
                    putString(ARG_VIDEO_List, intent.getStringExtra(PlayVideoDetailListActivity.ARG_VIDEO_List))
                }
            })
        }
    }

    private fun setStatusBarTransparent() {
        // Below API 21 the status bar keeps its default look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            // The top system inset is replaced with 0 and the other sides are kept, so content
            // draws under the status bar instead of being pushed down by it.
            decorView.setOnApplyWindowInsetsListener { v, insets ->
                val defaultInsets = v.onApplyWindowInsets(insets)
                defaultInsets.replaceSystemWindowInsets(
                        defaultInsets.systemWindowInsetLeft,
                        0,
                        defaultInsets.systemWindowInsetRight,
                        defaultInsets.systemWindowInsetBottom)
            }
            // Asks for a new inset pass so the listener takes effect at once, not only after the
            // next layout change.
            ViewCompat.requestApplyInsets(decorView)
            window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    /**
     * These keys name both the intent extras and the fragment arguments, so the two sides must use
     * the same strings.
     */
    companion object {
        const val ARG_ID = "id"
        const val ARG_VIDEO_List = "local_video_list"
        const val ARG_VIDEO_PATH = "local_video_path"
        const val PAGE = "page"
        const val PLATES_ID = "platesId"
        const val AUTHOR_ID = "authorId"
        const val SORT_TYPE = "sortType"

        /**
         * video_list must be non-null or the !! throws. It is wrapped in a ListDataBean and sent
         * as one JSON string under ARG_VIDEO_List.
         */
        fun start(context: Context, id: Long, video_list: ArrayList<HomeRecommend>?,authorId: Long?,platesId : String?,sortType :String?,page:Int?) {
            val data = ListDataBean()
            data.dataList = video_list!!
            val intent = Intent(context, PlayVideoDetailListActivity::class.java)
            intent.putExtra(ARG_ID, id)
            intent.putExtra(PLATES_ID, platesId)
            intent.putExtra(AUTHOR_ID, authorId)
            intent.putExtra(SORT_TYPE, sortType)
            intent.putExtra(PAGE, page)
            intent.putExtra(ARG_VIDEO_List, data.toJson())

            context.startActivity(intent)
        }

        fun start(context: Context, id: Long, video_list: ArrayList<HomeRecommend>?) {
            // Short form for callers without paging filters: authorId 0, no plates id, an empty
            // sort type and page 0.
            start(context, id, video_list, 0L, null, "", 0)
        }
    }
}
