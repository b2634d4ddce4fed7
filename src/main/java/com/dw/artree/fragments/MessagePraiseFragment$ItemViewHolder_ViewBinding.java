/*
 * Wires an item holder of the praise list to its row layout. The constructor looks up five child
 * views of the source row by id and stores each one, cast to its widget type, in the holder field
 * of the same name. unbind clears those fields again, and it may run only once for each instance.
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

public class MessagePraiseFragment$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this object fills. unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private MessagePraiseFragment.ItemViewHolder target;

  @UiThread
  public MessagePraiseFragment$ItemViewHolder_ViewBinding(MessagePraiseFragment.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is the required kind and passes the field name as its description. The five ids
    // must all exist in the row view passed as source.
    target.photoView = Utils.findRequiredViewAsType(source, R.id.photo_image, "field 'photoView'", CircleImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name_textView, "field 'nameView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.time_textView, "field 'timeView'", TextView.class);
    target.descView = Utils.findRequiredViewAsType(source, R.id.desc_textView, "field 'descView'", TextView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content_textView, "field 'contentView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessagePraiseFragment.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder reference is dropped before its fields are cleared, so the holder is released
    // even though its views are reset one by one afterwards.
    this.target = null;

    target.photoView = null;
    target.nameView = null;
    target.timeView = null;
    target.descView = null;
    target.contentView = null;
  }
}
