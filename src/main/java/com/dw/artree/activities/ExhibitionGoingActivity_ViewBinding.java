/*
 * Connects ExhibitionGoingActivity to its layout. It looks up the tab layout, pager and two
 * spinners and stores them in the activity's fields. It routes spinner selections and back-button
 * clicks to the activity's handler methods. unbind undoes all of this and can succeed only once
 * per instance; afterwards the activity's view fields are null.
 */
package com.dw.artree.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dw.artree.R;

public class ExhibitionGoingActivity_ViewBinding implements Unbinder {
  private ExhibitionGoingActivity target;

  private View view2131755224;

  private View view2131755225;

  private View view2131755206;

  @UiThread
  public ExhibitionGoingActivity_ViewBinding(ExhibitionGoingActivity target) {
    // Uses the window's decor view as the root, so each id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExhibitionGoingActivity_ViewBinding(final ExhibitionGoingActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type, so the
    // layout and the fields must match.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.city_spinner, "field 'mCitySpinner' and method 'onCityItemSelected'");
    target.mCitySpinner = Utils.castView(view, R.id.city_spinner, "field 'mCitySpinner'", Spinner.class);
    // Kept so unbind can later detach the listener from this same view.
    view2131755224 = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(
        AdapterView<?> p0,
        View p1,
        int p2,
        long p3
      ) {
        // Passes only the spinner and the position. The row view and id are dropped, and the
        // activity handler reads the selected item itself.
        target.onCityItemSelected(Utils.<Spinner>castParam(p0, "onItemSelected", 0, "onCityItemSelected", 0), p2);
      }

      // A cleared selection is ignored, so no refresh happens when a spinner loses its selection.
      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.sort_spinner, "field 'mSortSpinner' and method 'onSorttemSelected'");
    target.mSortSpinner = Utils.castView(view, R.id.sort_spinner, "field 'mSortSpinner'", Spinner.class);
    view2131755225 = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(
        AdapterView<?> p0,
        View p1,
        int p2,
        long p3
      ) {
        target.onSorttemSelected(Utils.<Spinner>castParam(p0, "onItemSelected", 0, "onSorttemSelected", 0), p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.back_image_view, "method 'onActMoreListener'");
    view2131755206 = view;
    // The debouncing listener suppresses repeated clicks that arrive in quick succession, so a
    // rapid double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActMoreListener();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExhibitionGoingActivity target = this.target;
    // A second unbind fails here instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared first. Then each stored view's listener is detached, so the views stop
    // calling back into the activity.
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mCitySpinner = null;
    target.mSortSpinner = null;

    ((AdapterView<?>) view2131755224).setOnItemSelectedListener(null);
    view2131755224 = null;
    ((AdapterView<?>) view2131755225).setOnItemSelectedListener(null);
    view2131755225 = null;
    view2131755206.setOnClickListener(null);
    view2131755206 = null;
  }
}
