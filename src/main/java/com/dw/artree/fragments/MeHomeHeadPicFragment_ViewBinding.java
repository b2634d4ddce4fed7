// Generated code from Butter Knife (the binding butterknife-compiler 8.6.0 makes for MeHomeHeadPicFragment).
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dw.artree.R;

/**
 * Binds the list view to the fragment and routes clicks on two views to onViewClicked; the
 * constructor does all binding and unbind undoes it, once per instance.
 */
public class MeHomeHeadPicFragment_ViewBinding implements Unbinder {
  private MeHomeHeadPicFragment target;
  /**
   * Kept only so unbind can detach the listener, because the target has no field for these two
   * clickable views.
   */
  private View view_backImageView;
  private View view_finishTextView;

  @UiThread
  public MeHomeHeadPicFragment_ViewBinding(final MeHomeHeadPicFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id or the view is not a RecyclerView, so a layout mismatch
    // fails at bind time, not at first use.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.portaitRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.backImageView, "method 'onViewClicked'");
    view_backImageView = view;
    // The anonymous listener captures target, so the view keeps the fragment reachable until
    // unbind clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.finishTextView, "method 'onViewClicked'");
    view_finishTextView = view;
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
    MeHomeHeadPicFragment target = this.target;
    // Nulling target first makes any second unbind throw here rather than touch the already
    // cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    view_backImageView.setOnClickListener(null);
    view_backImageView = null;
    view_finishTextView.setOnClickListener(null);
    view_finishTextView = null;
  }
}
