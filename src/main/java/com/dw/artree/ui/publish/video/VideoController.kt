/*
 * Draws the cover image over a player and turns touches into three callbacks. Touch events go to a
 * GestureDetector whose listener calls the TouchListener for a confirmed single tap or a mostly
 * horizontal fling, while setPlayState hides or shows the cover as playback changes.
 */
package com.dw.artree.ui.publish.video

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.dueeeke.videoplayer.controller.BaseVideoController
import com.dueeeke.videoplayer.player.IjkVideoView

/**
 * The view over the playing video: shows the cover until the video plays, and reports a tap and a
 * fling to the left or to the right to its [TouchListener].
 */
class VideoController(context: Context) : BaseVideoController(context) {

    interface TouchListener {
        fun clickTouch()
        fun leftTouch()
        fun rightTouch()
    }

    val thumb: ImageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private var touchListener: TouchListener? = null

    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returning true on down keeps the detector receiving the rest of the gesture; otherwise
        // no tap or fling would follow.
        override fun onDown(e: MotionEvent) = true

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            touchListener?.clickTouch()
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // A fling counts only when it is more horizontal than vertical, so vertical swipes are
            // left unhandled; e.g. velocityX -1200 with velocityY 300 calls leftTouch.
            if (Math.abs(velocityX) <= Math.abs(velocityY)) return false
            if (velocityX < 0) touchListener?.leftTouch() else touchListener?.rightTouch()
            return true
        }
    })

    /**
     * The cover fills the whole controller and sits under any later child views.
     */
    init {
        addView(thumb, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    override fun getLayoutId() = 0

    fun setTouchListener(listener: TouchListener) {
        touchListener = listener
    }

    override fun onTouchEvent(event: MotionEvent) = gestures.onTouchEvent(event)

    override fun setPlayState(playState: Int) {
        super.setPlayState(playState)
        // The cover hides while playing or paused, returns when idle or finished, and states such
        // as preparing or buffering keep whatever it showed.
        thumb.visibility = when (playState) {
            IjkVideoView.STATE_PLAYING, IjkVideoView.STATE_PAUSED -> View.GONE
            IjkVideoView.STATE_IDLE, IjkVideoView.STATE_PLAYBACK_COMPLETED -> View.VISIBLE
            else -> thumb.visibility
        }
    }
}
