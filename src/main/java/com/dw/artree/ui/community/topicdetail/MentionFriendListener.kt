/*
 * Receives the friend chosen after '@' was typed. It appends the nickname and a space to the
 * comment input, moves the cursor to the end and reopens the comment box.
 */
package com.dw.artree.ui.community.topicdetail

import com.dw.artree.SelectedFriendInterface
import com.dw.artree.model.User

import java.util.Timer
import java.util.TimerTask

class MentionFriendListener(
        private val outer: CommentTextWatcher) :
        SelectedFriendInterface {
    override fun selectedFriendItem(user: User) {
        outer.fragment.commentTxt = outer.fragment.commentEmojiET.text.toString()
        outer.fragment.commentEmojiET.setText(outer.fragment.commentTxt + user.nickname + " ")
        outer.fragment.commentEmojiET.setSelection(
                outer.fragment.commentEmojiET.text.toString().length)
        // The reopen runs once after 50 ms on the Timer's own thread, and cancelling the timer
        // inside run ends it.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                // 弹出评论框
                outer.fragment.popupCommentUI()
            }
        }, 50)
    }
}
