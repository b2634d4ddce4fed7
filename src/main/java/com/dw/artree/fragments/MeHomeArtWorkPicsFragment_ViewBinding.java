// Generated code from Butter Knife (the binding butterknife-compiler 8.6.0 makes for MeHomeArtWorkPicsFragment).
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
 * Binds MeHomeArtWorkPicsFragment's list to a field and sends taps on its back and finish views to
 * the same onViewClicked method.
 */
public class MeHomeArtWorkPicsFragment_ViewBinding implements Unbinder {
  private MeHomeArtWorkPicsFragment target;
  /**
   * Back and finish views are kept only here, to remove their listeners in unbind; the fragment
   * has no fields for them.
   */
  private View view_back_image_view;
  private View view_finish_text_view;

  @UiThread
  public MeHomeArtWorkPicsFragment_ViewBinding(final MeHomeArtWorkPicsFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back_image_view, "method 'onViewClicked'");
    view_back_image_view = view;
    // The debounce flag is static, so a tap on finish right after a tap on back is dropped too
    // until the main thread resets it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.finish_text_view, "method 'onViewClicked'");
    view_finish_text_view = view;
    // onViewClicked receives the tapped view, so it has to check which of the two it got.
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
    MeHomeArtWorkPicsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A repeated unbind throws here.
    this.target = null;

    target.mRecyclerView = null;
    view_back_image_view.setOnClickListener(null);
    view_back_image_view = null;
    view_finish_text_view.setOnClickListener(null);
    view_finish_text_view = null;
  }
}
