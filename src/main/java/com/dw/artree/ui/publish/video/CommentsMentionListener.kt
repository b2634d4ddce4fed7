/*
 * Fills in a mention in the reply field commentEmojiETs. It appends the picked friend's nickname
 * and a space, and puts the cursor at the end. After 50 ms, FocusAndKeyboardTask focuses the field
 * again and shows the keyboard.
 */
package com.dw.artree.ui.publish.video

import com.dw.artree.SelectedFriendInterface
import com.dw.artree.model.User
import java.util.Timer

//回复--@联系人
class CommentsMentionListener(val watcher: CommentsTextWatcher): SelectedFriendInterface{
    override fun selectedFriendItem(user: User) {
        watcher.fragment.commentTxt = watcher.fragment.commentEmojiETs.text.toString()
        watcher.fragment.commentEmojiETs.setText(watcher.fragment.commentTxt + user.nickname+" ")
        watcher.fragment.commentEmojiETs.setSelection(watcher.fragment.commentEmojiETs.text.toString().length)

        Timer().schedule(FocusAndKeyboardTask(this),50)
    }
}
