/*
 * Binds the eight views of a FanHolder from an inflated item layout, then clears them again. The
 * constructor looks up each view by its id in source, checks its type and stores it in the
 * holder's package-visible fields. unbind sets those fields to null and drops the held holder, so
 * it can run only once after construction.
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

public class ExhibitionCommentsFragment$FanHolder_ViewBinding implements Unbinder {
  private ExhibitionCommentsFragment.FanHolder target;

  @UiThread
  public ExhibitionCommentsFragment$FanHolder_ViewBinding(ExhibitionCommentsFragment.FanHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing from source
    // or the view is of another class, so the layout must contain all eight ids.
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
    ExhibitionCommentsFragment.FanHolder target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
