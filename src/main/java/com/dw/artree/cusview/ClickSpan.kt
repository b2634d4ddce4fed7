/*
 * Clickable text span that draws its text in a fixed color with no underline. When tapped, it
 * hands its stored atUsers value to the callback's callClick.
 */
package com.dw.artree.cusview

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.dw.artree.ui.community.topics.TopicsAdapter

class ClickSpan(val atUsers: Any, val clickableSpan: TopicsAdapter.ClickSpanCallListenner): ClickableSpan() {

    override fun updateDrawState(ds: TextPaint?) {
        super.updateDrawState(ds)
        ds!!.color = Color.parseColor("#0D94BE")
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View?) {
        clickableSpan.callClick(atUsers)
    }

}
