/*
 * Full-screen popup that uses a blurred snapshot of the current activity as its background and
 * animates a column of publish options into view. init must run first, because it sizes the popup
 * from the display metrics. showMoreWindow then inflates the layout, keeps the option container in
 * weiboLayout, staggers each option's slide-in through mHandler, sets the blurred background and
 * shows the window. Tapping an option or the close button runs closeAnimation, which slides the
 * options out in reverse order and dismisses the popup; onClick also launches the matching publish
 * screen. destroy later releases the two bitmaps.
 */
package com.dw.artree.cusview

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout

import com.dw.artree.R
import com.dw.artree.SystemUtil
import com.dw.artree.ui.publish.PublishActivity
import com.dw.artree.ui.publish.video.VideoStartActivity

class MoreWindow(mContext: Activity) : PopupWindow(), View.OnClickListener {

    /**
     * Bitmap taken from the decor view's drawing cache by blur, kept here so destroy can recycle
     * it.
     */
    private var mBitmap: Bitmap? = null
    internal var mContext: Activity = mContext
    private var mWidth: Int = 0
    private var mHeight: Int = 0
    private var overlay: Bitmap? = null
    private val TAG = MoreWindow::class.java.simpleName
    /**
     * Top and bottom edges of the activity's visible display frame, filled in by init.
     */
    private var statusBarHeight: Int = 0
    private var statusBottomHeight: Int = 0
    /**
     * Runs the delayed per-child animations and the delayed dismiss on the looper of the thread
     * that created this window.
     */
    private val mHandler = Handler()


    fun init() {
        val frame = Rect()
        // The visible frame excludes the status bar, so its top edge equals the status bar height.
        mContext.window.decorView.getWindowVisibleDisplayFrame(frame)
        statusBarHeight = frame.top
        statusBottomHeight = frame.bottom

        val dm = DisplayMetrics()
        mContext.windowManager.defaultDisplay.getMetrics(dm)
        mWidth = dm.widthPixels
        mHeight = dm.heightPixels
        width = mWidth
        height = mHeight
        // With a navigation bar the popup height is the screen height plus the bar height.
        if (SystemUtil.checkDeviceHasNavigationBar(mContext)) {
            val realDm = DisplayMetrics()
            mContext.windowManager.defaultDisplay.getRealMetrics(realDm)
            // The sum reduces to realDm.heightPixels; for example, 1920 usable plus (2160 minus
            // 1920) gives 2160, so the popup also covers the navigation bar area.
            height = mHeight + (realDm.heightPixels - mHeight)
        }
    }

    /**
     * Container whose children, except the close button, are the animated options; it stays null
     * until showMoreWindow runs, so closeAnimation and onClick rely on the window having been
     * shown first.
     */
    internal var weiboLayout: LinearLayout? = null
    /**
     * 高斯模糊
     *
     * @return 模糊后的背景
     */
    private fun blur(): Bitmap? {

        val startMs = System.currentTimeMillis()
        val view = mContext.window.decorView
        // The decor view's drawing cache yields a bitmap of everything currently drawn in the
        // activity window.
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache(true)
        mBitmap = view.drawingCache

        // Drawing into a bitmap one ninth the size makes the blur cheaper; for example, a
        // 1080x1920 snapshot becomes 120x213, and the 1/9 canvas scale fits the whole image into
        // it.
        overlay = Bitmap.createBitmap((mBitmap!!.width / 9f).toInt(), (mBitmap!!.height / 9f).toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(overlay!!)
        canvas.scale(1 / 9f, 1 / 9f)
        val paint = Paint()
        paint.flags = Paint.FILTER_BITMAP_FLAG
        canvas.drawBitmap(mBitmap!!, 0f, 0f, paint)
        // The reduced image is blurred with radius 10, and the result replaces overlay, which is
        // also what destroy recycles.
        overlay = FastBlur.doBlur(overlay, 10, true)

        val timeConsume = System.currentTimeMillis() - startMs
        Log.i(TAG, "blur time is:$timeConsume")
        // The cache is switched off again once the snapshot has been copied into overlay.
        view.isDrawingCacheEnabled = false
        view.buildDrawingCache(false)
        return overlay
    }



    /**
     * @param anchor 控件view
     */
    fun showMoreWindow(anchor: View, bottomMargin: Int) {

        val popView = LayoutInflater.from(mContext).inflate(R.layout.center_music_more_window, null)
        val popundle = popView as RelativeLayout
        // A fresh layout is inflated on every call, so listeners and animations are set up again
        // each time the window is shown.
        contentView = popundle
        weiboLayout = popundle.findViewById<LinearLayout>(R.id.weibo_layout)
        val closeBtn = popundle.findViewById<ImageView>(R.id.center_music_window_close)
        val articleLayout = popundle.findViewById<LinearLayout>(R.id.article_layout)
        val videoLayout = popundle.findViewById<LinearLayout>(R.id.video_layout)
        val nowLayout = popundle.findViewById<LinearLayout>(R.id.now_layout)
        val musicParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        musicParams.bottomMargin = bottomMargin
        musicParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        // The close button is centred horizontally, with a fixed 500-pixel top margin and the
        // caller's bottom margin.
        musicParams.topMargin = 500
        closeBtn.layoutParams = musicParams
        closeBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (isShowing) {
                    closeAnimation(weiboLayout!!)
                }
            }
        })

        // Options are hidden here and their slide-ins are posted to mHandler, so they play out
        // after the window below is shown.
        showAnimation(weiboLayout!!)
        // A new snapshot is blurred on each show, which replaces the overlay bitmap from any
        // earlier call.
        setBackgroundDrawable(BitmapDrawable(mContext.resources, blur()))
        // Being outside-touchable and focusable lets a touch outside the popup or the back key
        // dismiss it directly, without the close animation.
        isOutsideTouchable = true
        isFocusable = true
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
    }


    private fun showAnimation1(view: View, hstartY: Int, hendY: Int): Animation {
        val animationSet = AnimationSet(true)
        val translate = TranslateAnimation(0f, 0f, hstartY.toFloat(), hendY.toFloat())
        translate.duration = 300

        val kcAnimation1 = TranslateAnimation(0f, 0f, -10f, 2f)
        kcAnimation1.duration = 100
        kcAnimation1.startOffset = 250

        animationSet.addAnimation(kcAnimation1)
        animationSet.addAnimation(translate)
        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {

            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        return animationSet
    }

    /**
     * Each non-close child gets this class as its click listener and is hidden. After i*50 ms it
     * becomes visible and slides from 600 px below to its place over 300 ms, using
     * KickBackAnimator as the evaluator. With four children, the last one starts at 150 ms.
     */
    private fun showAnimation(layout: ViewGroup) {
        val time_delay: Long = 50
        for (i in 0 until layout.childCount) {
            val child = layout.getChildAt(i)
            if (child.id != R.id.center_music_window_close) {
                child.setOnClickListener(this)
                child.visibility = View.INVISIBLE
                val finalI = i
                mHandler.postDelayed(object : Runnable {
                    override fun run() {
                        child.visibility = View.VISIBLE
                        val fadeAnim = ObjectAnimator.ofFloat(child, "translationY", 600f, 0f)
                        fadeAnim.duration = 300
                        val kickAnimator = KickBackAnimator()
                        kickAnimator.setDuration(150f)
                        fadeAnim.setEvaluator(kickAnimator)
                        fadeAnim.start()
                    }
                }, finalI * time_delay)
            }
        }
    }

    /**
     * Reverses the entrance, so the last child leaves first. Each child waits (childCount - i -
     * 1)*30 ms, slides 600 px down over 200 ms and is hidden when its animation ends. With four
     * children, index 3 starts at 0 ms and index 0 at 90 ms.
     */
    private fun closeAnimation(layout: ViewGroup) {
        val time_delay: Long = 30
        for (i in 0 until layout.childCount) {
            val child = layout.getChildAt(i)
            if (child.id != R.id.center_music_window_close) {
                child.setOnClickListener(this)
                val finalI = i
                mHandler.postDelayed(object : Runnable {
                    override fun run() {
                        child.visibility = View.VISIBLE
                        val fadeAnim = ObjectAnimator.ofFloat(child, "translationY", 0f, 600f)
                        fadeAnim.duration = 200
                        val kickAnimator = KickBackAnimator()
                        kickAnimator.setDuration(100f)
                        fadeAnim.setEvaluator(kickAnimator)
                        fadeAnim.start()
                        fadeAnim.addListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {

                            }

                            override fun onAnimationEnd(animation: Animator) {
                                child.visibility = View.INVISIBLE
                            }

                            override fun onAnimationCancel(animation: Animator) {

                            }

                            override fun onAnimationRepeat(animation: Animator) {

                            }
                        })
                    }
                }, (layout.childCount - finalI - 1) * time_delay)
                // Dismissal is timed from article_layout's index as (childCount - i)*30 + 80 ms;
                // at index 0 of four children that is 200 ms. If no child has this id, the popup
                // is not dismissed here.
                if (child.id == R.id.article_layout) {
                    mHandler.postDelayed(object : Runnable {
                        override fun run() {
                            dismiss()
                        }
                    }, (layout.childCount - finalI) * time_delay + 80)

                }
            }

        }
    }

    override fun onClick(v: View) {

        // The close animation starts whatever was tapped; the publish screen launched below opens
        // while the popup slides out, and any other id only closes the window.
        closeAnimation(weiboLayout!!)

        when (v.id) {
            R.id.article_layout ->
                //跳转图文发布编辑詳情页面
                PublishActivity.start(mContext, "article", null, 1, null, null, null, "window")
            R.id.video_layout -> VideoStartActivity.start(mContext, "video", "视频", 1, "哇，视频来啦，说点什么呢……", "ARTICLE")
            R.id.now_layout ->
                PublishActivity.start(mContext, "topic", "图文", 1, "不晓得发到哪时，就发这里吧", "ARTICLE", null, "window")
        }
    }

    /**
     * Recycles both bitmaps if present and nulls them, so a second call does nothing. Call it only
     * once the popup no longer draws its BitmapDrawable, since that drawable wraps overlay.
     */
    fun destroy() {
        if (overlay != null) {
            overlay!!.recycle()
            overlay = null
            System.gc()
        }
        if (mBitmap != null) {
            mBitmap!!.recycle()
            mBitmap = null
            System.gc()
        }
    }
}
