/*
 * Binds the eight views of one comment row onto a list holder's fields by id and clears them
 * again. It sets no listeners, so `unbind` only has to null fields; a second `unbind` throws.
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

public class MainHomeExhCommentFragment$CommentHolder_ViewBinding implements Unbinder {
  private MainHomeExhCommentFragment.CommentHolder target;

  /**
   * Runs on the UI thread. Each id must resolve to a view of the given type under `source`,
   * otherwise the lookup fails and the quoted field name appears in the error.
   */
  @UiThread
  public MainHomeExhCommentFragment$CommentHolder_ViewBinding(
      MainHomeExhCommentFragment.CommentHolder target, View source) {
    this.target = target;

    target.mHeadPicImageView = Utils.findRequiredViewAsType(source, R.id.headpic_image_view, "field 'mHeadPicImageView'", CircleImageView.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'mNameTextView'", TextView.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_text_view, "field 'mContentView'", TextView.class);
    target.mTimeTextView = Utils.findRequiredViewAsType(source, R.id.time_text_view, "field 'mTimeTextView'", TextView.class);
    target.mLikeCountTextView = Utils.findRequiredViewAsType(source, R.id.like_count_text_view, "field 'mLikeCountTextView'", TextView.class);
    target.mLikeImageView = Utils.findRequiredViewAsType(source, R.id.like_image_view, "field 'mLikeImageView'", ImageView.class);
    target.mReplyUserTextView = Utils.findRequiredViewAsType(source, R.id.reply_user_text_view, "field 'mReplyUserTextView'", TextView.class);
    target.mReplyContentTextView = Utils.findRequiredViewAsType(source, R.id.reply_content_text_view, "field 'mReplyContentTextView'", TextView.class);
  }

  /**
   * Nulls `target` first, so calling this again throws. The holder's view fields are then
   * released.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainHomeExhCommentFragment.CommentHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
