// Generated code from Butter Knife (the binding butterknife-compiler 8.6.0 makes for MeHomeDynamicsFragment).
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dw.artree.R;

/**
 * Binds only the list of MeHomeDynamicsFragment; with no click handlers, unbind only clears that
 * field.
 */
public class MeHomeDynamicsFragment_ViewBinding implements Unbinder {
  private MeHomeDynamicsFragment target;

  @UiThread
  public MeHomeDynamicsFragment_ViewBinding(final MeHomeDynamicsFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException if recycler_view is absent or not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeHomeDynamicsFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
