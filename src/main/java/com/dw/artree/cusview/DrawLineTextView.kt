/*
 * TextView whose paint flags are replaced by strike-through plus anti-aliasing, so all its text is
 * drawn crossed out.
 */
package com.dw.artree.cusview

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView

class DrawLineTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    init {
        paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG;
    }
}
