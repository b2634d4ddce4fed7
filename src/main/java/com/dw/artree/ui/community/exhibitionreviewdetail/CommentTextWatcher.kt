/*
 * Watches the fragment's comment input after each edit. When the text ends in '@' it opens a
 * friend picker, appends the chosen nickname and a space, moves the cursor to the end and shows
 * the comment input again 50 ms later. In every case the post button is enabled only for non-empty
 * text.
 */
package com.dw.artree.ui.community.exhibitionreviewdetail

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

class CommentTextWatcher(private val fragment: ExhibitionReviewDetailFragment) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
        if (!TextUtils.isEmpty(s.toString())) {
            // Only the last character of the whole text is checked, not the cursor position, so an
            // '@' typed in the middle does not open the picker.
            if (s.toString()[s.toString().length - 1] == '@') {
                MessageFriendActivity.start(
                    fragment.context!!,
                    object : SelectedFriendInterface {
                        override fun selectedFriendItem(user: User) {
                            // For example "hi @" with "Ann" chosen becomes "hi @Ann "; setText
                            // runs this watcher again, but the trailing space keeps the picker
                            // from opening a second time.
                            fragment.commentEmojiET.setText(
                                fragment.commentEmojiET.text.toString()
                                        + user.nickname
                                        + " "
                            )
                            fragment.commentEmojiET.setSelection(
                                fragment.commentEmojiET.text.toString().length
                            )
                            val timer = Timer()
                            timer.schedule(object : TimerTask() {
                                override fun run() {
                                    // Cancelling inside run ends the Timer after its single task.
                                    timer.cancel()
                                    fragment.popupCommentUI()
                                }
                            }, 50)
                        }
                    })
            }
        }
        if (TextUtils.isEmpty(s)) {
            fragment.postTV.isEnabled = false
            fragment.postTV.setTextColor(
                color(R.color.btn_ghost_blue_text_disabled))
        } else {
            fragment.postTV.isEnabled = true
            fragment.postTV.setTextColor(
                color(R.color.qmui_config_color_blue))
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }
}
