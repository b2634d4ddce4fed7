/*
 * Reacts to each edit of the article comment box: a trailing '@' opens the friend picker, and the
 * post button is enabled and coloured blue only while the box holds text.
 */
package com.dw.artree.ui.community.articledetail

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.dw.artree.R
import com.dw.artree.color
import com.dw.artree.ui.message.MessageFriendActivity

class ArticleCommentTextWatcher(val fragment: NewArticleDetailFragment) : TextWatcher {
  override fun afterTextChanged(editable: Editable) {
    if (!TextUtils.isEmpty(editable.toString())) {
      // Only the last character counts, so an @ typed mid-text is ignored, while deleting back to
      // a trailing @ opens the picker again.
      if (editable.toString()[editable.toString().length - 1] == '@') {
        MessageFriendActivity.start(fragment.context!!, SelectedFriendCallback(this))
      }
    }
    if (TextUtils.isEmpty(editable)) {
      fragment.postTV.isEnabled = false
      fragment.postTV.setTextColor(color(R.color.btn_ghost_blue_text_disabled))
    } else {
      fragment.postTV.isEnabled = true
      fragment.postTV.setTextColor(color(R.color.qmui_config_color_blue))
    }
  }

  override fun beforeTextChanged(
    charSequence: CharSequence,
    i: Int,
    i1: Int,
    i2: Int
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
