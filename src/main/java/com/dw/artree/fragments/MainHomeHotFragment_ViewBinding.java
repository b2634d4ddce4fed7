/*
 * Wires the hot fragment's layout views into its fields and sends clicks on four views to its
 * handler methods, then undoes all of it in unbind. The constructor looks each view up in the
 * source hierarchy by id and fails if a required one is absent. It keeps the clicked views in its
 * own fields so that unbind can detach their listeners later. unbind may run only once, because a
 * second call throws.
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

public class MainHomeHotFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as cleared.
   */
  private MainHomeHotFragment target;

  /**
   * Kept only so that unbind can remove this view's click listener.
   */
  private View mapImageView;

  private View postImageView;

  private View exhTextView;

  private View allTextView;

  @UiThread
  public MainHomeHotFragment_ViewBinding(final MainHomeHotFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, and
    // the quoted description is used in that error message.
    target.mPtrUI = Utils.findRequiredViewAsType(source, R.id.ptr_ui, "field 'mPtrUI'", PtrClassicFrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProcess = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProcess'", ProgressRelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.mapImageView, "method 'onMapListener'");
    mapImageView = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMapListener();
      }
    });
    view = Utils.findRequiredView(source, R.id.postImageView, "method 'onPostListener'");
    postImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPostListener();
      }
    });
    view = Utils.findRequiredView(source, R.id.exh_text_view, "method 'onExhListener'");
    exhTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExhListener();
      }
    });
    view = Utils.findRequiredView(source, R.id.all_text_view, "method 'onAllListener'");
    allTextView = view;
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
    MainHomeHotFragment target = this.target;
    // target is read into a local, checked and then cleared, so a second unbind finds null and
    // throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPtrUI = null;
    target.mRecyclerView = null;
    target.mProcess = null;

    // Removing each listener drops its reference to target, so the views no longer keep the
    // fragment reachable.
    mapImageView.setOnClickListener(null);
    mapImageView = null;
    postImageView.setOnClickListener(null);
    postImageView = null;
    exhTextView.setOnClickListener(null);
    exhTextView = null;
    allTextView.setOnClickListener(null);
    allTextView = null;
  }
}
