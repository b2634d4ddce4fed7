// Generated code from Butter Knife (the binding butterknife-compiler 8.6.0 makes for MessageWorkFragment).
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dw.artree.R;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Binds only the list and the pull-to-refresh container; no click handlers are wired, so unbind
 * just clears the two fields.
 */
public class MessageWorkFragment_ViewBinding implements Unbinder {
  private MessageWorkFragment target;

  @UiThread
  public MessageWorkFragment_ViewBinding(final MessageWorkFragment target, View source) {
    this.target = target;

    // Both lookups throw if the id is missing or the view has another class.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.ptrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptr_layout, "field 'ptrClassicFrameLayout'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageWorkFragment target = this.target;
    // Throws when unbind is called a second time, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptrClassicFrameLayout = null;
    target.recyclerView = null;
  }
}
