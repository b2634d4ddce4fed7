/*
 * When a friend is picked in the mention screen, appends their nickname and a space to the main
 * comment field, moves the cursor to the end, and reopens the comment UI after 50 ms.
 */
package com.dw.artree.ui.publish.video

import com.dw.artree.SelectedFriendInterface
import com.dw.artree.model.User
import java.util.Timer
import java.util.TimerTask

//艾特好友监听
class CommentMentionListener(private val watcher: CommentTextWatcher) : SelectedFriendInterface {
    override fun selectedFriendItem(user: User) {
        watcher.fragment.commentTxt = watcher.fragment.commentEmojiET.text.toString()
        // The field already ends in '@', so "hi @" becomes "hi @Nick " and the mention keeps its
        // at sign.
        watcher.fragment.commentEmojiET.setText(watcher.fragment.commentTxt + user.nickname + " ")
        watcher.fragment.commentEmojiET.setSelection(watcher.fragment.commentEmojiET.text.toString().length)
        // This timer fires once and cancels itself when it runs.
        val timer = Timer()
        timer.schedule(object :TimerTask(){
            override fun run() {
                timer.cancel()
                watcher.fragment.popupCommentUI()
            }
        },50)
    }
}
