/*
 * Connects the eight view fields of a comment row holder to views inside its row layout, and later
 * clears them. The constructor looks up each view by id under the given row view and assigns it
 * into the holder. unbind releases the holder and nulls the same fields, and it may run only once.
 */
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dw.artree.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainHomeTopicCommentLongFragment$CommentHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind and is null afterwards, which is how a second unbind is
   * detected.
   */
  private MainHomeTopicCommentLongFragment.CommentHolder target;

  @UiThread
  public MainHomeTopicCommentLongFragment$CommentHolder_ViewBinding(MainHomeTopicCommentLongFragment.CommentHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class. A missing or
    // mistyped view fails with an error that names the field from the description string.
    target.mHeadPicImageView = Utils.findRequiredViewAsType(source, R.id.headpic_image_view, "field 'mHeadPicImageView'", CircleImageView.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'mNameTextView'", TextView.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_text_view, "field 'mContentView'", TextView.class);
    target.mTimeTextView = Utils.findRequiredViewAsType(source, R.id.time_text_view, "field 'mTimeTextView'", TextView.class);
    target.mLikeCountTextView = Utils.findRequiredViewAsType(source, R.id.like_count_text_view, "field 'mLikeCountTextView'", TextView.class);
    target.mLikeImageView = Utils.findRequiredViewAsType(source, R.id.like_image_view, "field 'mLikeImageView'", ImageView.class);
    target.mReplyUserTextView = Utils.findRequiredViewAsType(source, R.id.reply_user_text_view, "field 'mReplyUserTextView'", TextView.class);
    target.mReplyContentTextView = Utils.findRequiredViewAsType(source, R.id.reply_content_text_view, "field 'mReplyContentTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainHomeTopicCommentLongFragment.CommentHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call stops at the check above.
    this.target = null;

    target.mHeadPicImageView = null;
    target.mNameTextView = null;
    target.mContentView = null;
    target.mTimeTextView = null;
    target.mLikeCountTextView = null;
    target.mLikeImageView = null;
    target.mReplyUserTextView = null;
    target.mReplyContentTextView = null;
  }
}
