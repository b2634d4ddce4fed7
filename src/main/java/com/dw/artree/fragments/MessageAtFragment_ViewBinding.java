// Generated code from Butter Knife (the binding butterknife-compiler 8.6.0 makes for MessageAtFragment).
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dw.artree.R;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Binds the pull-to-refresh container and list of this message screen and routes the back view's
 * clicks to onViewClicked; unbind reverses it once.
 */
public class MessageAtFragment_ViewBinding implements Unbinder {
  private MessageAtFragment target;
  private View view_back_image_view;

  @UiThread
  public MessageAtFragment_ViewBinding(final MessageAtFragment target, View source) {
    this.target = target;

    View view;
    // Typed as PtrClassicFrameLayout from the imported pull-to-refresh library; binding throws if
    // the view is absent or of another type.
    target.ptrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptr_layout, "field 'ptrClassicFrameLayout'", PtrClassicFrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // The back view has no field on the target, so this binding holds it to detach its listener
    // later.
    view = Utils.findRequiredView(source, R.id.back_image_view, "method 'onViewClicked'");
    view_back_image_view = view;
    // The listener captures target, so it must be cleared in unbind to let the fragment go.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageAtFragment target = this.target;
    // One-shot guard: target is nulled next, so any later unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.ptrClassicFrameLayout = null;
    view_back_image_view.setOnClickListener(null);
    view_back_image_view = null;
  }
}
