// Generated code from Butter Knife (the binding butterknife-compiler 8.6.0 makes for ExhibitionCommentsFragment).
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
 * Assigns the fragment's refresh layout and list from the given root view and routes back-button
 * clicks to onViewClicked. unbind undoes this and may be called only once.
 */
public class ExhibitionCommentsFragment_ViewBinding implements Unbinder {
  private ExhibitionCommentsFragment target;
  /**
   * Kept so unbind can detach the click listener.
   */
  private View view_backImageView;

  @UiThread
  public ExhibitionCommentsFragment_ViewBinding(final ExhibitionCommentsFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has a different type, naming the field in the
    // message.
    target.mPtrUI = Utils.findRequiredViewAsType(source, R.id.ptr_ui, "field 'mPtrUI'", PtrClassicFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.backImageView, "method 'onViewClicked'");
    view_backImageView = view;
    // The debouncing listener drops repeat clicks that arrive before the pending one has run.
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
    ExhibitionCommentsFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mPtrUI = null;
    // Clearing the listener removes the view's reference to the fragment through the anonymous
    // listener.
    view_backImageView.setOnClickListener(null);
    view_backImageView = null;
  }
}
