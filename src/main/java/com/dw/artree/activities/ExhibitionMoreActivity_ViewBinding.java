/*
 * Connects ExhibitionMoreActivity to its layout. It finds the title text, tab layout and pager,
 * and attaches click listeners that call the back and sort handlers. unbind clears those fields,
 * detaches both listeners, and throws if called a second time.
 */
package com.dw.artree.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dw.artree.R;

public class ExhibitionMoreActivity_ViewBinding implements Unbinder {
  private ExhibitionMoreActivity target;

  private View view2131755206;

  private View view2131755228;

  @UiThread
  public ExhibitionMoreActivity_ViewBinding(ExhibitionMoreActivity target) {
    // Searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExhibitionMoreActivity_ViewBinding(final ExhibitionMoreActivity target, View source) {
    this.target = target;

    View view;
    // Throws if a view id is absent or the view's type differs from the field's type.
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'mTitleTextView'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.back_image_view, "method 'onActMoreListener'");
    // Stored only so unbind can remove the listener from this same view.
    view2131755206 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActMoreListener();
      }
    });
    view = Utils.findRequiredView(source, R.id.sort_text_view, "method 'onSortListener'");
    view2131755228 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortListener();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExhibitionMoreActivity target = this.target;
    // Guards against a second call, since by then the fields and views are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;
    target.mTabLayout = null;
    target.mViewPager = null;

    view2131755206.setOnClickListener(null);
    view2131755206 = null;
    view2131755228.setOnClickListener(null);
    view2131755228 = null;
  }
}
