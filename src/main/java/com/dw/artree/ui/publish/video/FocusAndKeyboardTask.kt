/*
 * Runs on the timer thread: it posts the reply field's focus request to the UI thread, then calls
 * showKeyBoard directly.
 */
package com.dw.artree.ui.publish.video

import java.util.TimerTask

class FocusAndKeyboardTask(private val listener: CommentsMentionListener) : TimerTask() {
    override fun run() {
        listener.watcher.fragment.activity.runOnUiThread {
            listener.watcher.fragment.commentEmojiETs.requestFocus()
        }
        listener.watcher.fragment.showKeyBoard()
    }
}
