/*
 * Connects a MeCommentFragment to its inflated views. The constructor fills the pull-to-refresh
 * frame, recycler view and progress layout fields and routes taps on the back image to
 * onBackListener, and unbind reverses all of it.
 */
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dw.artree.R;
import com.vlonjatg.progressactivity.ProgressRelativeLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MeCommentFragment_ViewBinding implements Unbinder {
  private MeCommentFragment target;

  private View view2131755206;

  @UiThread
  public MeCommentFragment_ViewBinding(final MeCommentFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted field description if the id is missing or the view has the
    // wrong type.
    target.mPtrUI = Utils.findRequiredViewAsType(source, R.id.ptr_ui, "field 'mPtrUI'", PtrClassicFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProcess = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProcess'", ProgressRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.back_image_view, "method 'onBackListener'");
    view2131755206 = view;
    // The debouncing listener ignores a click that follows another too closely, so a double tap
    // does not run onBackListener twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackListener();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeCommentFragment target = this.target;
    // A second unbind throws instead of being ignored, because target was set to null by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPtrUI = null;
    target.mRecyclerView = null;
    target.mProcess = null;

    view2131755206.setOnClickListener(null);
    view2131755206 = null;
  }
}
