/*
 * Receives the friend picked after '@' and appends their nickname plus a space to the comment
 * input, then moves the cursor to the end.
 */
package com.dw.artree.ui.community.artworkreviewdetail

import com.dw.artree.SelectedFriendInterface
import com.dw.artree.model.User
import java.util.Timer
import java.util.TimerTask

class MentionFriendListener(private val watcher: CommentTextWatcher): SelectedFriendInterface {

    override fun selectedFriendItem(user: User) {
        watcher.fragment.commentEmojiET.setText(watcher.fragment.commentEmojiET.text.toString() + user.nickname + " ")
        watcher.fragment.commentEmojiET.setSelection(watcher.fragment.commentEmojiET.text.toString().length)
        // A one-shot Timer reopens the comment input 50 ms later and cancels itself on its first
        // run.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                watcher.fragment.popupCommentUI()
            }
        }, 50)
    }
}
