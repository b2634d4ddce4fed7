/*
 * Connects MessageWorkActivity's view fields and its click handler to views in a layout. The
 * constructors look up required views and attach a debouncing listener that forwards clicks to
 * onViewClicked. unbind later clears every reference set here, and it may run only once.
 */
package com.dw.artree.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dw.artree.R;

public class MessageWorkActivity_ViewBinding implements Unbinder {
  private MessageWorkActivity target;

  private View view2131755206;

  @UiThread
  public MessageWorkActivity_ViewBinding(MessageWorkActivity target) {
    // Uses the window's decor view as the search root, so it must run after setContentView, or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageWorkActivity_ViewBinding(final MessageWorkActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.work_view_pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.work_tab_Layout, "field 'tabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.back_image_view, "method 'onViewClicked'");
    view2131755206 = view;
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
    MessageWorkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;

    view2131755206.setOnClickListener(null);
    view2131755206 = null;
  }
}
