/*
 * Watches the main comment field. A trailing '@' opens the friend picker, wired to
 * CommentMentionListener, and the post button is enabled only while the field is non-empty.
 */
package com.dw.artree.ui.publish.video

import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.dw.artree.ui.message.MessageFriendActivity

//添加监听评论内容
class CommentTextWatcher(val fragment:PlayVideoDetailListFragment):TextWatcher {
    override fun afterTextChanged(s: Editable) {
        // Only the last character is checked, so "a@" opens the picker but "@a" does not; the
        // empty check keeps the index valid.
        if (!TextUtils.isEmpty(s.toString()) && s.toString()[s.toString().length - 1] == '@') {
            MessageFriendActivity.start(fragment.context, CommentMentionListener(this))
        }

        if (TextUtils.isEmpty(s.toString())) {
            // The disabled colour is the enabled one at half alpha (0x80 instead of 0xFF).
            fragment.postTV.isEnabled = false
            fragment.postTV.setTextColor(Color.parseColor("#809FD1DF"))
        } else {
            fragment.postTV.isEnabled = true
            fragment.postTV.setTextColor(Color.parseColor("#FF9FD1DF"))
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }
}
