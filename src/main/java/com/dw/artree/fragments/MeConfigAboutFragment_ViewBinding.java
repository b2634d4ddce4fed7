// Generated code from Butter Knife (the binding butterknife-compiler 8.6.0 makes for MeConfigAboutFragment).
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dw.artree.R;

/**
 * Wires a tap on the back image to MeConfigAboutFragment.onViewClicked; no field of the fragment
 * is set.
 */
public class MeConfigAboutFragment_ViewBinding implements Unbinder {
  private MeConfigAboutFragment target;
  private View view_backImageView;

  @UiThread
  public MeConfigAboutFragment_ViewBinding(final MeConfigAboutFragment target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if the layout has no backImageView, so the fragment's layout
    // must contain that id.
    view = Utils.findRequiredView(source, R.id.backImageView, "method 'onViewClicked'");
    view_backImageView = view;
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
    MeConfigAboutFragment target = this.target;
    // A repeated unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the view
    // stops holding the fragment through it.
    view_backImageView.setOnClickListener(null);
    view_backImageView = null;
  }
}
