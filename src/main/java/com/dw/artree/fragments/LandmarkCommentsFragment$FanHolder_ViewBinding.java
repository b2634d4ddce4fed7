/*
 * Wires the eight views of a comment row into a FanHolder and later releases them. The constructor
 * finds each view by id in the row's root view and assigns it to the holder's fields. unbind
 * clears those fields and drops the holder, and it may be called only once.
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

public class LandmarkCommentsFragment$FanHolder_ViewBinding implements Unbinder {
  private LandmarkCommentsFragment.FanHolder target;

  @UiThread
  public LandmarkCommentsFragment$FanHolder_ViewBinding(LandmarkCommentsFragment.FanHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is missing from the inflated layout or the view has another
    // type. The quoted field name goes into that error message.
    target.headpicImageView = Utils.findRequiredViewAsType(source, R.id.headpic_image_view, "field 'headpicImageView'", CircleImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'nameTextView'", TextView.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.content_text_view, "field 'contentTextView'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.time_text_view, "field 'timeTextView'", TextView.class);
    target.likeCountTextView = Utils.findRequiredViewAsType(source, R.id.like_count_text_view, "field 'likeCountTextView'", TextView.class);
    target.commentCountTextView = Utils.findRequiredViewAsType(source, R.id.comment_count_text_view, "field 'commentCountTextView'", TextView.class);
    target.mLikeImageView = Utils.findRequiredViewAsType(source, R.id.like_image_view, "field 'mLikeImageView'", ImageView.class);
    target.mCommentImageView = Utils.findRequiredViewAsType(source, R.id.comment_image_view, "field 'mCommentImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LandmarkCommentsFragment.FanHolder target = this.target;
    // A second unbind finds the target already null and throws, so callers must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the row's views be collected even while the holder object itself
    // stays referenced.
    target.headpicImageView = null;
    target.nameTextView = null;
    target.contentTextView = null;
    target.timeTextView = null;
    target.likeCountTextView = null;
    target.commentCountTextView = null;
    target.mLikeImageView = null;
    target.mCommentImageView = null;
  }
}
