/*
 * Watches the comment input. Typing text that ends in '@' opens the friend picker. Empty input
 * disables the post button.
 */
package com.dw.artree.ui.community.articledetail

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import com.dw.artree.R
import com.dw.artree.color
import com.dw.artree.ui.message.MessageFriendActivity

internal class CommentTextWatcher(private val fragment: ArticleDetailFragment)
    : TextWatcher {

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    /**
     * The '@' check looks at the last character after any edit. Both typing "hi@" and deleting
     * back to "hi@" open MessageFriendActivity. The picked friend comes back through
     * MentionFriendSelectedListener.
     */
    override fun afterTextChanged(s: Editable) {
        if (!TextUtils.isEmpty(s.toString()) && s.toString()[s.toString().length - 1] == '@') {
            MessageFriendActivity.start(fragment.context!!,
                    MentionFriendSelectedListener(fragment))
        }

        // "" disables postTV and greys it. Any other text, even a single space, enables it in
        // blue.
        if (TextUtils.isEmpty(s)) {
            fragment.postTV.isEnabled = false
            fragment.postTV.setTextColor(color(R.color.btn_ghost_blue_text_disabled))
        } else {
            fragment.postTV.isEnabled = true
            fragment.postTV.setTextColor(color(R.color.qmui_config_color_blue))
        }
    }

}
