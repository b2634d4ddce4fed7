/*
 * Connects one comment row's views to the holder's fields and later clears them. The constructor
 * looks up each of the eight views in the row by id and stores it in the matching holder field.
 * unbind then drops the holder reference and nulls every one of those fields, and it may be called
 * only once per binding.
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

public class MainHomeTopicCommentFragment$CommentHolder_ViewBinding implements Unbinder {
  private MainHomeTopicCommentFragment.CommentHolder target;

  @UiThread
  public MainHomeTopicCommentFragment$CommentHolder_ViewBinding(MainHomeTopicCommentFragment.CommentHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the row has no view with that id or
    // the view has another type, so a layout missing any of these ids cannot be bound.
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
    MainHomeTopicCommentFragment.CommentHolder target = this.target;
    // Clearing target first makes a second unbind throw here instead of nulling the fields again.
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
