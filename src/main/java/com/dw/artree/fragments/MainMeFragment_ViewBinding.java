// Generated code from Butter Knife (the binding butterknife-compiler 8.6.0 makes for MainMeFragment).
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dw.artree.R;

/**
 * Wires MainMeFragment's portrait image, name text and home layout into its fields, and routes six
 * clickable views to the shared onViewClicked.
 */
public class MainMeFragment_ViewBinding implements Unbinder {
  private MainMeFragment target;
  /**
   * Each view_* field holds a clickable view only so unbind can detach its listener.
   */
  private View view_homeLayout;
  private View view_backImageView;
  private View view_praiseLayout;
  private View view_commentLayout;
  private View view_configLayout;
  private View view_contactLayout;

  @UiThread
  public MainMeFragment_ViewBinding(final MainMeFragment target, View source) {
    this.target = target;

    View view;
    target.mPortraitImageView = Utils.findRequiredViewAsType(source, R.id.portaitImageView, "field 'mPortraitImageView'", ImageView.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'mNameTextView'", TextView.class);
    // homeLayout is both a field and a click target. Casting to View cannot fail for a found view,
    // so only a missing id can fail here.
    view = Utils.findRequiredView(source, R.id.homeLayout, "field 'mHomeLayout' and method 'onViewClicked'");
    target.mHomeLayout = Utils.castView(view, R.id.homeLayout, "field 'mHomeLayout'", View.class);
    view_homeLayout = view;
    // Debounced: clicks after the first are dropped until the main thread re-enables them, and the
    // handler gets the clicked view to tell the six apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining five views are click-only; none is stored in the fragment.
    view = Utils.findRequiredView(source, R.id.backImageView, "method 'onViewClicked'");
    view_backImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.praiseLayout, "method 'onViewClicked'");
    view_praiseLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.commentLayout, "method 'onViewClicked'");
    view_commentLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.configLayout, "method 'onViewClicked'");
    view_configLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contactLayout, "method 'onViewClicked'");
    view_contactLayout = view;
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
    MainMeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHomeLayout = null;
    target.mNameTextView = null;
    target.mPortraitImageView = null;
    view_homeLayout.setOnClickListener(null);
    view_homeLayout = null;
    view_backImageView.setOnClickListener(null);
    view_backImageView = null;
    view_praiseLayout.setOnClickListener(null);
    view_praiseLayout = null;
    view_commentLayout.setOnClickListener(null);
    view_commentLayout = null;
    view_configLayout.setOnClickListener(null);
    view_configLayout = null;
    view_contactLayout.setOnClickListener(null);
    view_contactLayout = null;
  }
}
