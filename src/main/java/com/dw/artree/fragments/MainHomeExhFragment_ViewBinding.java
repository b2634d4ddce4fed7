/*
 * Connects the fragment's three layout fields and four click handlers to its root view, and undoes
 * this on unbind. Each click target gets a debouncing listener that forwards the tap to the
 * matching fragment method. The views are kept so that unbind can remove those listeners after
 * nulling the fields.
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

public class MainHomeExhFragment_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind, so a second unbind throws.
   */
  private MainHomeExhFragment target;

  /**
   * These four views are stored only so that unbind can detach their listeners.
   */
  private View viewMap;
  private View viewPost;
  private View viewHot;
  private View viewAll;

  @UiThread
  public MainHomeExhFragment_ViewBinding(final MainHomeExhFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field or method, when the layout lacks the id, so a missing
    // view stops binding instead of leaving a null.
    target.mPtrUI = Utils.findRequiredViewAsType(source, R.id.ptr_ui, "field 'mPtrUI'", PtrClassicFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProcess = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProcess'", ProgressRelativeLayout.class);
    View view = Utils.findRequiredView(source, R.id.mapImageView, "method 'onMapListener'");
    viewMap = view;
    // The debouncing listener drops a tap that follows another debounced tap too quickly. This way
    // a double tap does not start two activities or push the same fragment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMapListener();
      }
    });
    view = Utils.findRequiredView(source, R.id.postImageView, "method 'onPostListener'");
    viewPost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPostListener();
      }
    });
    view = Utils.findRequiredView(source, R.id.hot_text_view, "method 'onExhListener'");
    viewHot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExhListener();
      }
    });
    view = Utils.findRequiredView(source, R.id.all_text_view, "method 'onAllListener'");
    viewAll = view;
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
    MainHomeExhFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPtrUI = null;
    target.mRecyclerView = null;
    target.mProcess = null;

    // The listeners capture the fragment, so removing them stops these views from calling into it
    // after unbind.
    viewMap.setOnClickListener(null);
    viewMap = null;
    viewPost.setOnClickListener(null);
    viewPost = null;
    viewHot.setOnClickListener(null);
    viewHot = null;
    viewAll.setOnClickListener(null);
    viewAll = null;
  }
}
