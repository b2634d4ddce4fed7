/*
 * Wires an item holder of the artwork list to its row layout. The constructor finds six child
 * views by id, including an image, two state labels and a card, and stores each one, cast to its
 * type, in the matching holder field. unbind sets those fields back to null and rejects a second
 * call.
 */
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dw.artree.R;

public class MessageWorkFragment$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind nulls it, and that null marks the bindings as already cleared.
   */
  private MessageWorkFragment.ItemViewHolder target;

  @UiThread
  public MessageWorkFragment$ItemViewHolder_ViewBinding(MessageWorkFragment.ItemViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is the required kind, and the field name is passed as its description. All six
    // ids must be present in the source row.
    target.mainImage = Utils.findRequiredViewAsType(source, R.id.main_image, "field 'mainImage'", ImageView.class);
    target.stateRedView = Utils.findRequiredViewAsType(source, R.id.state_red_textView, "field 'stateRedView'", TextView.class);
    target.statePrimaryView = Utils.findRequiredViewAsType(source, R.id.state_primary_textView, "field 'statePrimaryView'", TextView.class);
    target.workCard = Utils.findRequiredViewAsType(source, R.id.work_card, "field 'workCard'", CardView.class);
    // The name_textView id feeds the field workNameView here, so the id and the field name differ.
    target.workNameView = Utils.findRequiredViewAsType(source, R.id.name_textView, "field 'workNameView'", TextView.class);
    target.infoView = Utils.findRequiredViewAsType(source, R.id.info_textView, "field 'infoView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageWorkFragment.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later unbind throw, instead of nulling the fields
    // twice.
    this.target = null;

    target.mainImage = null;
    target.stateRedView = null;
    target.statePrimaryView = null;
    target.workCard = null;
    target.workNameView = null;
    target.infoView = null;
  }
}
