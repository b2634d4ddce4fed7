// Generated code from Butter Knife (the binding butterknife-compiler 8.6.0 makes for MainHomeExhCommentFragment).
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dw.artree.R;

/**
 * Wires MainHomeExhCommentFragment's single list view; with no listeners set, unbind only has to
 * clear that one field.
 */
public class MainHomeExhCommentFragment_ViewBinding implements Unbinder {
  private MainHomeExhCommentFragment target;

  @UiThread
  public MainHomeExhCommentFragment_ViewBinding(final MainHomeExhCommentFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainHomeExhCommentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
