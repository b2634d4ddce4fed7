/*
 * Watches the comment input. A trailing '@' launches the friend picker with a
 * MentionFriendListener bound to this watcher. The post button is enabled and blue while the text
 * is non-empty, and disabled with the disabled colour when it is empty.
 */
package com.dw.artree.ui.community.artworkreviewdetail

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.dw.artree.R
import com.dw.artree.color
import com.dw.artree.ui.message.MessageFriendActivity

class CommentTextWatcher(val fragment: ArtworkReviewDetailFragment): TextWatcher {

    override fun afterTextChanged(s: Editable) {
        // Typing '@' at the end opens the friend picker for a mention
        if (!TextUtils.isEmpty(s.toString()) && s.toString()[s.toString().length - 1] == '@') {
            MessageFriendActivity.start(fragment.requireContext(), MentionFriendListener(this))
        }
        // This also runs when MentionFriendListener sets text. Because the appended mention ends
        // in a space, it does not reopen the picker, and the button stays enabled.
        if (s.isEmpty()) {
            fragment.postTV.isEnabled = false
            fragment.postTV.setTextColor(color(R.color.btn_ghost_blue_text_disabled))
        } else {
            fragment.postTV.isEnabled = true
            fragment.postTV.setTextColor(color(R.color.qmui_config_color_blue))
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
}
