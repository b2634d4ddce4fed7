/*
 * Draws the image clipped to a rounded rectangle that covers the whole view. Only what onDraw
 * paints is clipped: the background is drawn before onDraw and keeps square corners.
 */
package com.dw.artree.cusview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView

/** An image view with rounded corners. */
open class CustomRoundAngleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    /**
     * Corner radius of 6 dp, converted to pixels once, so the rounding looks the same on every
     * screen density.
     */
    private val radius = 6 * context.resources.displayMetrics.density
    private val clip = Path()

    override fun onDraw(canvas: Canvas) {
        // The path is rebuilt on each draw so that it follows any change of size since the last
        // frame.
        clip.reset()
        clip.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius, radius, Path.Direction.CW)
        // Saving before clipping and restoring after the image keeps the clip from affecting
        // anything drawn later on this canvas.
        canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restore()
    }
}
