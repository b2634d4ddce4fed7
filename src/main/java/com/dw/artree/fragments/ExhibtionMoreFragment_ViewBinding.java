// Generated code from Butter Knife (the binding butterknife-compiler 8.6.0 makes for ExhibtionMoreFragment).
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dw.artree.R;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

/**
 * Assigns the fragment's list and progress layout from the given root view. unbind nulls both
 * fields.
 */
public class ExhibtionMoreFragment_ViewBinding implements Unbinder {
  private ExhibtionMoreFragment target;

  @UiThread
  public ExhibtionMoreFragment_ViewBinding(final ExhibtionMoreFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has a different type, naming the field in the
    // message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressLayout'", ProgressLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExhibtionMoreFragment target = this.target;
    // Only one unbind is allowed; a second one finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the fragment holds no views once unbound.
    target.mProgressLayout = null;
    target.mRecyclerView = null;
  }
}
