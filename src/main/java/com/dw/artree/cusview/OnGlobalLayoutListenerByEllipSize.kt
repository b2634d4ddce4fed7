package com.dw.artree.cusview

import android.text.TextUtils
import android.view.ViewTreeObserver
import android.widget.TextView

/**
 * Once the text view is laid out, cuts its text after [maxLines] lines and ends it with "…",
 * then stops listening.
 */
class OnGlobalLayoutListenerByEllipSize(private val textView: TextView, private val maxLines: Int) :
        ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val layout = textView.layout ?: return
        if (layout.lineCount <= maxLines) return
        val end = layout.getLineEnd(maxLines - 1)
        val kept = textView.text.subSequence(0, maxOf(0, end - 1))
        textView.text = TextUtils.concat(kept, "…")
    }
}
