/*
 * Keeps the postTVs button enabled and colored according to whether the watched text is empty. A
 * trailing '@' opens the friend picker, which writes into commentEmojiETs. When a friend is
 * picked, their nickname and a space are appended after the existing text. After a 50 ms delay,
 * focus returns to that input and the keyboard is shown so typing can continue.
 */
package com.dw.artree.ui.publish.video

import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.dw.artree.SelectedFriendInterface
import com.dw.artree.model.User
import com.dw.artree.ui.message.MessageFriendActivity
import java.util.Timer
import java.util.TimerTask

class PostTextWatcher(val fragment: PlayVideoDetailFragmentNew) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
        // A trailing '@' opens the friend picker
        if (!TextUtils.isEmpty(s.toString()) && s.toString()[s.toString().length - 1] == '@') {
            MessageFriendActivity.start(fragment.context!!, object : SelectedFriendInterface {
                override fun selectedFriendItem(user: User) {
                    // The text is captured at pick time and still contains the '@'. For example,
                    // "@" followed by nickname "abc" becomes "@abc ", with the cursor at its end.
                    fragment.commentTxt = fragment.commentEmojiETs!!.text.toString()
                    fragment.commentEmojiETs!!.setText(fragment.commentTxt + user.nickname + " ")
                    fragment.commentEmojiETs!!.setSelection(fragment.commentEmojiETs!!.text.toString().length)
                    var waitTime = 50
                    val timer = Timer()
                    // One-shot task: the timer cancels itself on its first run. requestFocus is
                    // posted to the UI thread, while showKeyBoard is called directly from the
                    // Timer's thread.
                    val task = object : TimerTask() {
                        override fun run() {
                            timer.cancel()
                            fragment.activity!!.runOnUiThread {
                                fragment.commentEmojiETs!!.requestFocus()
                            }
                            fragment.showKeyBoard()
                        }
                    }
                    timer.schedule(task, waitTime.toLong())
                }
            })
        }
        // Empty text disables the button and uses the same color at 0x80 alpha. Any other text
        // enables it at full 0xFF alpha.
        if (TextUtils.isEmpty(s.toString())) {
            fragment.postTVs!!.isEnabled = false
            fragment.postTVs!!.setTextColor(Color.parseColor("#809FD1DF"))
        } else {
            fragment.postTVs!!.isEnabled = true
            fragment.postTVs!!.setTextColor(Color.parseColor("#FF9FD1DF"))
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
}
