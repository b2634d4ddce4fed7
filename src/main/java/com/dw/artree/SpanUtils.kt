/*
 * Builds one SpannableString that starts with a "#name# " topic and ends with the content text.
 * The topic is coloured, has no underline, is bold on request, and hands its Tag to the listener
 * when tapped. The rest of the text stays plain.
 */
package com.dw.artree

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import com.dw.artree.model.Tag

/** Text with a tappable topic: "#tag# content", the "#tag#" part in the given colour. */
object SpanUtils {

    interface SpanClickListener<T> {
        fun onSpanClick(t: T)
    }

    /**
     * With a null tag the topic is empty and no span is set, so a null tag with null content gives
     * an empty string. Example: tag "art" and content "hi" give "#art# hi", with both spans over
     * characters 0 to 6.
     */
    fun getTopicSpan(color: Int, content: String?, bold: Boolean, listener: SpanClickListener<Tag>, tag: Tag?): SpannableString {
        val topic = if (tag == null) "" else "#${tag.name}# "
        val text = SpannableString(topic + (content ?: ""))
        if (tag != null) {
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = listener.onSpanClick(tag)

                // Drawn without the default link look: the given colour replaces the link colour,
                // and no underline is drawn.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = color
                    ds.isUnderlineText = false
                }
            }, 0, topic.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (bold) text.setSpan(StyleSpan(Typeface.BOLD), 0, topic.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return text
    }
}
