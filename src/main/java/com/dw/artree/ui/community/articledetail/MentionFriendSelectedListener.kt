/*
 * Completes an '@' mention once a friend is picked from the friend list, then reopens the comment
 * input.
 */
package com.dw.artree.ui.community.articledetail

import com.dw.artree.SelectedFriendInterface
import com.dw.artree.model.User

import java.util.Timer
import java.util.TimerTask

internal class MentionFriendSelectedListener(private val fragment: ArticleDetailFragment)
    : SelectedFriendInterface {
    override fun selectedFriendItem(user: User) {
        // Appends after the existing text, which already ends in '@'. "hi @" with Ann becomes "hi
        // @Ann ", and the cursor moves to the end.
        fragment.commentEmojiET.setText(fragment.commentEmojiET.text.toString() + user.nickname + " ")
        fragment.commentEmojiET.setSelection(fragment.commentEmojiET.text.toString().length)
        // The input is reopened once after a 50 ms delay rather than at once.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                fragment.popupCommentUI()
                timer.cancel()
            }
        }, 50)
    }

}
