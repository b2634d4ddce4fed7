// Generated code from Butter Knife (the binding butterknife-compiler 8.6.0 makes for MainHomeAllFragment).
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

/**
 * Wires MainHomeAllFragment's progress layout, list and pull-to-refresh layout into its fields,
 * and gives each of four nav views its own handler.
 */
public class MainHomeAllFragment_ViewBinding implements Unbinder {
  private MainHomeAllFragment target;
  /**
   * These fields keep the nav views only so unbind can remove their listeners.
   */
  private View view_fl_common_nav_map;
  private View view_fl_common_nav_post;
  private View view_fl_common_nav_my_exh;
  private View view_fl_common_nav_hot;

  @UiThread
  public MainHomeAllFragment_ViewBinding(final MainHomeAllFragment target, View source) {
    this.target = target;

    View view;
    target.mProcess = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProcess'", ProgressRelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mPtrUI = Utils.findRequiredViewAsType(source, R.id.ptr_ui, "field 'mPtrUI'", PtrClassicFrameLayout.class);
    // Each nav view calls its own no-argument method, so the clicked view is not passed on.
    view = Utils.findRequiredView(source, R.id.fl_common_nav_map, "method 'onMapListener'");
    view_fl_common_nav_map = view;
    // Debounced: further clicks are ignored until the main thread re-enables them, so a double tap
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMapListener();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_common_nav_post, "method 'onPostListener'");
    view_fl_common_nav_post = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPostListener();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_common_nav_my_exh, "method 'onExhListener'");
    view_fl_common_nav_my_exh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExhListener();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_common_nav_hot, "method 'onAllListener'");
    view_fl_common_nav_hot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAllListener();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainHomeAllFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPtrUI = null;
    target.mRecyclerView = null;
    target.mProcess = null;
    view_fl_common_nav_map.setOnClickListener(null);
    view_fl_common_nav_map = null;
    view_fl_common_nav_post.setOnClickListener(null);
    view_fl_common_nav_post = null;
    view_fl_common_nav_my_exh.setOnClickListener(null);
    view_fl_common_nav_my_exh = null;
    view_fl_common_nav_hot.setOnClickListener(null);
    view_fl_common_nav_hot = null;
  }
}
