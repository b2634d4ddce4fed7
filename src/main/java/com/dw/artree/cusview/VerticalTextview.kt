/*
 * A TextSwitcher whose self-reposting runnable advances an index through a copied list of strings,
 * switching texts with slide animations. startAutoScroll must run first, since it sets the
 * animations and posts the runnable. The index also decides which position a tap reports.
 */
package com.dw.artree.cusview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.ViewSwitcher

/**
 * One-line ticker: shows the texts of a list one after another, each sliding up from below and
 * staying for a while. A tap reports the position of the text shown.
 */
class VerticalTextview @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        TextSwitcher(context, attrs), ViewSwitcher.ViewFactory {

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    private var textList: List<String> = emptyList()
    /**
     * Starting at -1 makes the first tick show item 0.
     */
    private var index = -1
    private var textSizeSp = 12f
    private var textPadding = 5
    private var textColor = Color.BLACK
    private var stillTime = 3000L
    /** Duration of the slide, in ms. */
    var animTime = 300L
    private var itemClickListener: OnItemClickListener? = null

    /**
     * The runnable re-posts itself every stillTime even while the list is empty, so a list set
     * later starts showing without a restart.
     */
    private val showNext = object : Runnable {
        override fun run() {
            if (textList.isNotEmpty()) {
                // Wraps around. For example, with 3 texts, index 2 becomes 0.
                index = (index + 1) % textList.size
                setText(textList[index])
            }
            postDelayed(this, stillTime)
        }
    }

    init {
        setFactory(this)
        setOnClickListener {
            // Before the first text is shown the index is -1, so a tap reports nothing.
            if (index in textList.indices) itemClickListener?.onItemClick(index)
        }
    }

    /**
     * setFactory asks for the switcher's two children right away, so these get the default style.
     * setText(size, padding, color) restyles them afterwards.
     */
    override fun makeView(): View = TextView(context).apply {
        maxLines = 1
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp)
        setPadding(textPadding, textPadding, textPadding, textPadding)
        setTextColor(textColor)
    }

    fun setTextList(list: List<String>) {
        // The list is copied so the caller's later changes do not affect it, and the index is
        // reset so the next tick shows the first item again.
        textList = ArrayList(list)
        index = -1
    }

    /** Text size in sp, padding in px and colour of the lines. */
    fun setText(size: Float, padding: Int, color: Int) {
        textSizeSp = size
        textPadding = padding
        textColor = color
        // Applies the style to the existing children, since makeView is not called again.
        for (i in 0 until childCount) {
            (getChildAt(i) as TextView).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
                setPadding(padding, padding, padding, padding)
                setTextColor(color)
            }
        }
    }

    fun setTextStillTime(time: Long) {
        stillTime = time
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    fun startAutoScroll() {
        // The animations read animTime here, so a later change to animTime takes effect only on
        // the next start.
        inAnimation = slide(1f, 0f)
        outAnimation = slide(0f, -1f)
        // Removing a pending run first keeps repeated starts from running two cycles at once.
        removeCallbacks(showNext)
        post(showNext)
    }

    fun stopAutoScroll() {
        removeCallbacks(showNext)
    }

    /**
     * Fractions of the view's own height: 1 to 0 enters from one height below, and 0 to -1 leaves
     * one height upward.
     */
    private fun slide(fromY: Float, toY: Float): Animation =
            TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY).apply {
                duration = animTime
                fillAfter = true
            }
}
