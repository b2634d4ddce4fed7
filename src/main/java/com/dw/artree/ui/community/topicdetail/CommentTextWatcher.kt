/*
 * Watches the comment input. Typing '@' as the last character opens the friend picker, and the
 * post button is enabled and coloured blue only while the input is non-empty.
 */
package com.dw.artree.ui.community.topicdetail

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import com.dw.artree.R
import com.dw.artree.color
import com.dw.artree.ui.message.MessageFriendActivity

class CommentTextWatcher(val fragment: TopicDetailFragment) :
        TextWatcher {

    override fun afterTextChanged(s: Editable) {
        if (!TextUtils.isEmpty(s.toString())) {
            // Only the final character is checked, so pasted text that ends in '@' also opens the
            // picker. MentionFriendListener later appends a nickname and a space, so the change
            // fired again by that edit does not reopen the picker.
            if (s.toString()[s.toString().length - 1] == '@') {
                // 输入@时打开好友选择页面
                MessageFriendActivity.start(
                        fragment.context,
                        MentionFriendListener(this)
                )

            }
        }

        if (TextUtils.isEmpty(s.toString())) {
            fragment.postTV.isEnabled = false
            fragment.postTV.setTextColor(color(R.color.btn_ghost_blue_text_disabled))
        } else {
            fragment.postTV.isEnabled = true
            fragment.postTV.setTextColor(color(R.color.qmui_config_color_blue))
        }
    }


    override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
    ) {
    }

    override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
    ) {
    }
}
