/*
 * Fills the eight view fields of a MessageAtFragment row holder from the row's layout and nulls
 * them again on unbind. Every lookup is required, so a layout that lacks one of these ids, or
 * holds a view of another type under it, fails in the constructor rather than later when the row
 * is bound. The constructor is marked for the UI thread.
 */
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dw.artree.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MessageAtFragment$ItemViewHolder_ViewBinding implements Unbinder {
  private MessageAtFragment.ItemViewHolder target;

  @UiThread
  public MessageAtFragment$ItemViewHolder_ViewBinding(MessageAtFragment.ItemViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name appears only in the error message raised when a lookup fails.
    target.photoView = Utils.findRequiredViewAsType(source, R.id.photo_image, "field 'photoView'", CircleImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name_textView, "field 'nameView'", TextView.class);
    target.followBtn = Utils.findRequiredViewAsType(source, R.id.follow_btn, "field 'followBtn'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.time_textView, "field 'timeView'", TextView.class);
    target.locationView = Utils.findRequiredViewAsType(source, R.id.location_textView, "field 'locationView'", TextView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content_textView, "field 'contentView'", TextView.class);
    target.commentCountView = Utils.findRequiredViewAsType(source, R.id.comment_count_textView, "field 'commentCountView'", TextView.class);
    target.likeCountView = Utils.findRequiredViewAsType(source, R.id.like_count_textView, "field 'likeCountView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageAtFragment.ItemViewHolder target = this.target;
    // Clearing target first means a second unbind call finds null and throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoView = null;
    target.nameView = null;
    target.followBtn = null;
    target.timeView = null;
    target.locationView = null;
    target.contentView = null;
    target.commentCountView = null;
    target.likeCountView = null;
  }
}
