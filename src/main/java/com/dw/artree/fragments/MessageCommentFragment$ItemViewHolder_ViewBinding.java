/*
 * Looks up each view of a comment row by its resource id in the inflated row and stores it in the
 * matching field of the holder, then sets those fields back to null on unbind. The constructor
 * runs on the UI thread and must finish before the holder reads its fields, and unbind can succeed
 * only once per binding.
 */
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dw.artree.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MessageCommentFragment$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; unbind sets this to null, and that null is how a second
   * unbind call is detected.
   */
  private MessageCommentFragment.ItemViewHolder target;

  @UiThread
  public MessageCommentFragment$ItemViewHolder_ViewBinding(MessageCommentFragment.ItemViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception when source has no view with that id or the
    // view is not of the given class; the quoted field name goes into that error message.
    target.photoView = Utils.findRequiredViewAsType(source, R.id.photo_image, "field 'photoView'", CircleImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name_textView, "field 'nameView'", TextView.class);
    target.replyBtn = Utils.findRequiredViewAsType(source, R.id.reply_btn, "field 'replyBtn'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.time_textView, "field 'timeView'", TextView.class);
    target.descView = Utils.findRequiredViewAsType(source, R.id.desc_textView, "field 'descView'", TextView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content_textView, "field 'contentView'", TextView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.content_cardView, "field 'cardView'", CardView.class);
    target.cardPhotoView = Utils.findRequiredViewAsType(source, R.id.content_photo_view, "field 'cardPhotoView'", ImageView.class);
    target.cardTextView = Utils.findRequiredViewAsType(source, R.id.card_textView, "field 'cardTextView'", TextView.class);
    target.workPhotoView = Utils.findRequiredViewAsType(source, R.id.work_photo_view, "field 'workPhotoView'", ImageView.class);
    target.workLayout = Utils.findRequiredViewAsType(source, R.id.work_layout, "field 'workLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so its views can still be set
    // to null below; a second call finds the field already null and throws.
    MessageCommentFragment.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoView = null;
    target.nameView = null;
    target.replyBtn = null;
    target.timeView = null;
    target.descView = null;
    target.contentView = null;
    target.cardView = null;
    target.cardPhotoView = null;
    target.cardTextView = null;
    target.workPhotoView = null;
    target.workLayout = null;
  }
}
