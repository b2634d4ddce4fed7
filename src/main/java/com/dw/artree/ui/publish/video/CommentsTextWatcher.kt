/*
 * Watches the reply field commentEmojiETs the same way the main comment watcher does. A trailing
 * '@' opens the friend picker bound to CommentsMentionListener, and postTVs is enabled in
 * full-alpha colour only while text is present.
 */
package com.dw.artree.ui.publish.video

import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.dw.artree.ui.message.MessageFriendActivity

class CommentsTextWatcher(val fragment:PlayVideoDetailListFragment):TextWatcher{
    override fun afterTextChanged(s: Editable) {
        if (!TextUtils.isEmpty(s.toString())&&s.toString()[s.toString().length-1]=='@'){
            MessageFriendActivity.start(fragment.context,CommentsMentionListener(this))
        }
        // Clearing the field disables postTVs and fades its text to half alpha, so an empty reply
        // cannot be posted.
        if (TextUtils.isEmpty(s.toString())){
            fragment.postTVs.isEnabled = false
            fragment.postTVs.setTextColor(Color.parseColor("#809FD1DF"))
        }else{
            fragment.postTVs.isEnabled = true
            fragment.postTVs.setTextColor(Color.parseColor("#FF9FD1DF"))
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

}
