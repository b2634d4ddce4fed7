/*
 * Binds MeConfigFragment's cache size label from the inflated view and clears it again on unbind.
 */
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dw.artree.R;

public class MeConfigFragment_ViewBinding implements Unbinder {
  private MeConfigFragment target;

  @UiThread
  public MeConfigFragment_ViewBinding(MeConfigFragment target, View source) {
    this.target = target;

    // Fails with the quoted field description if the label is missing or is not a TextView.
    target.cacheSizeTextView = Utils.findRequiredViewAsType(source, R.id.cacheSizeTextView, "field 'cacheSizeTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeConfigFragment target = this.target;
    // Unbinding twice throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cacheSizeTextView = null;
  }
}
