/*
 * Watches the comment input and keeps the post button's enabled state and color in step with
 * whether the text is empty. When the text ends in '@', it opens the friend picker. The chosen
 * friend's nickname and a space are then appended to commentEmojiET's current text, and the cursor
 * is moved to the end. After a 50 ms delay, the fragment's popupCommentUI is called.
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

class CommentEmojiTextWatcher(val fragment: PlayVideoDetailFragmentNew) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
        // A trailing '@' opens the friend picker
        if (!TextUtils.isEmpty(s.toString()) && s.toString()[s.toString().length - 1] == '@') {
            MessageFriendActivity.start(fragment.context!!, object : SelectedFriendInterface {
                override fun selectedFriendItem(user: User) {
                    // The text is read when the friend is chosen and still ends in '@'. For
                    // example, "hi @" with nickname "abc" becomes "hi @abc ".
                    fragment.commentTxt = fragment.commentEmojiET!!.text.toString()
                    fragment.commentEmojiET!!.setText(fragment.commentTxt + user.nickname + " ")
                    fragment.commentEmojiET!!.setSelection(fragment.commentEmojiET!!.text.toString().length)
                    var waitTime = 50
                    // The timer cancels itself inside its own task, so it fires only once and its
                    // thread then ends. The delayed call runs on the Timer's background thread.
                    val timer = Timer()
                    val task = object : TimerTask() {
                        override fun run() {
                            timer.cancel()
                            fragment.popupCommentUI()
                        }
                    }
                    timer.schedule(task, waitTime.toLong())
                }
            })
        }
        // Empty text disables the button and uses the same color at 0x80 alpha. Any other text
        // enables it at full 0xFF alpha.
        if (TextUtils.isEmpty(s.toString())) {
            fragment.postTV!!.isEnabled = false
            fragment.postTV!!.setTextColor(Color.parseColor("#809FD1DF"))
        } else {
            fragment.postTV!!.isEnabled = true
            fragment.postTV!!.setTextColor(Color.parseColor("#FF9FD1DF"))
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
}
