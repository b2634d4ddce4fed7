/*
 * Connects MePraiseFragment to its layout. It looks up the pull-to-refresh frame, the list and the
 * progress layout and stores them in the fragment's fields, and it routes taps on the back image
 * to onBackListener. unbind clears those fields and the click listener, and it works only once; a
 * second call throws IllegalStateException.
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

public class MePraiseFragment_ViewBinding implements Unbinder {
  private MePraiseFragment target;

  /**
   * Holds the back view so unbind can remove the click listener that was set on it.
   */
  private View view2131755206;

  @UiThread
  public MePraiseFragment_ViewBinding(final MePraiseFragment target, View source) {
    this.target = target;

    View view;
    target.mPtrUI = Utils.findRequiredViewAsType(source, R.id.ptr_ui, "field 'mPtrUI'", PtrClassicFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProcess = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProcess'", ProgressRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.back_image_view, "method 'onBackListener'");
    view2131755206 = view;
    // DebouncingOnClickListener ignores repeat taps that arrive before the first one has been
    // handled, so onBackListener is not run several times by a quick double tap.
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
    MePraiseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPtrUI = null;
    target.mRecyclerView = null;
    target.mProcess = null;

    // Removing the listener drops the view's reference to the anonymous class that calls into the
    // fragment.
    view2131755206.setOnClickListener(null);
    view2131755206 = null;
  }
}
