/*
 * Handles the friend picked after '@': it appends the nickname and a space to the comment box,
 * moves the cursor to the end, then reopens the comment UI on a 50 ms timer.
 */
package com.dw.artree.ui.community.articledetail

import com.dw.artree.SelectedFriendInterface
import com.dw.artree.model.User
import java.util.Timer
import java.util.TimerTask

/**
 * 选中好友之后的回调
 */

class SelectedFriendCallback(private val watcher: ArticleCommentTextWatcher) :
  SelectedFriendInterface {
  override fun selectedFriendItem(user: User) {
    val text = watcher.fragment.commentEmojiET.text.toString()
    watcher.fragment.commentEmojiET.setText("$text${user.nickname} ")
    watcher.fragment.commentEmojiET.setSelection(watcher.fragment.commentEmojiET.text.toString().length)

    val time = Timer()
    time.schedule(object : TimerTask() {
      override fun run() {
        watcher.fragment.popupCommentUI()
        // Cancelling after the single run ends the timer's thread.
        time.cancel()
      }
    }, 50)
  }
}
