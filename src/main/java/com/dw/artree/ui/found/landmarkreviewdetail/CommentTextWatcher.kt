/*
 * Watches the comment input after each edit. It opens the friend picker when the text ends with
 * '@', and it enables or disables the post button. The picker callback appends the chosen nickname
 * and a space, moves the cursor to the end, and reopens the comment input through a one-shot Timer
 * that posts back to the UI thread. The post button is enabled with blue text only while the text
 * is non-empty.
 */
package com.dw.artree.ui.found.landmarkreviewdetail

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.dw.artree.R
import com.dw.artree.SelectedFriendInterface
import com.dw.artree.color
import com.dw.artree.model.User
import com.dw.artree.ui.message.MessageFriendActivity
import java.util.Timer
import java.util.TimerTask

class CommentTextWatcher(
        private val fragment: LandmarkReviewDetailFragment
) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
        if (!TextUtils.isEmpty(s.toString())) {
            // Only the last character is checked: "hi @" opens the picker, "@bob" does not. After
            // a pick the text ends with a space, so the picker does not open again.
            if (s.toString()[s.toString().length - 1] == '@') {
                MessageFriendActivity.start(fragment.context!!, object : SelectedFriendInterface {
                    override fun selectedFriendItem(user: User) {
                        val str = fragment.commentEmojiET.text.toString()
                        fragment.commentEmojiET.setText(str + user.nickname + " ")
                        fragment.commentEmojiET.setSelection(fragment.commentEmojiET.text.toString().length)

                        // The comment box is reopened about 50 ms later; the Timer hands it to
                        // the UI thread and then ends.
                        val handler = Timer()
                        handler.schedule(object : TimerTask() {
                            override fun run() {
                                handler.cancel()
                                // TimerTask runs on the Timer's own thread, so the view call is
                                // posted to the edit text's UI queue.
                                fragment.commentEmojiET.post { fragment.popupCommentUI() }
                            }
                        }, 50)

                    }
                })
            }
        }
        // This runs on every edit, including the one made by the picker callback, so the button
        // always follows the current text.
        if (TextUtils.isEmpty(s)) {
            fragment.postTV.isEnabled = false
            fragment.postTV.setTextColor(color(R.color.btn_ghost_blue_text_disabled))
        } else {
            fragment.postTV.isEnabled = true
            fragment.postTV.setTextColor(color(R.color.qmui_config_color_blue))
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

}
