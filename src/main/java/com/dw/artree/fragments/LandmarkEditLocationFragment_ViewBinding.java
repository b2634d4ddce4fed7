/*
 * Binds the location-editing fragment's views from an inflated layout into its fields and attaches
 * click handlers that forward to the fragment's methods. unbind later undoes both. The constructor
 * looks up each view by id under the source root and assigns the matching field. Every view that
 * gets a listener is also kept in a private field, so unbind can detach that listener. unbind may
 * run only once; a second call throws.
 */
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dw.artree.R;

public class LandmarkEditLocationFragment_ViewBinding implements Unbinder {
  private LandmarkEditLocationFragment target;

  /**
   * Each of these six fields holds one view that received a click listener. The fields are kept
   * only so unbind can remove those listeners. Views that have no handler, such as the search box,
   * are referenced only through the target.
   */
  private View view2131755215;

  private View view2131755239;

  private View view2131755393;

  private View view2131755381;

  private View view2131755413;

  private View view2131755206;

  @UiThread
  public LandmarkEditLocationFragment_ViewBinding(final LandmarkEditLocationFragment target,
      View source) {
    this.target = target;

    View view;
    target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.search_edit_text, "field 'mSearchEditText'", EditText.class);
    target.mCityTextView = Utils.findRequiredViewAsType(source, R.id.city_text_view, "field 'mCityTextView'", TextView.class);
    // The name and address views both call onLocationClicked, so tapping either one has the same
    // effect. findRequiredView fails when the id is absent from the layout, and the quoted text
    // names which field or method needed it.
    view = Utils.findRequiredView(source, R.id.name_text_view, "field 'mNameextView' and method 'onLocationClicked'");
    target.mNameextView = Utils.castView(view, R.id.name_text_view, "field 'mNameextView'", TextView.class);
    view2131755215 = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.address_text_view, "field 'mAddressTextView' and method 'onLocationClicked'");
    target.mAddressTextView = Utils.castView(view, R.id.address_text_view, "field 'mAddressTextView'", TextView.class);
    view2131755239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationClicked();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // The location icon and the location label both trigger onReLocation.
    view = Utils.findRequiredView(source, R.id.location_image_view, "method 'onReLocation'");
    view2131755393 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.location_text_view, "method 'onReLocation'");
    view2131755381 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_image_view, "method 'onSeaerch'");
    view2131755413 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSeaerch();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_image_view, "method 'onBack'");
    view2131755206 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LandmarkEditLocationFragment target = this.target;
    // Clearing target before the fields means a repeated unbind hits this check and throws,
    // instead of nulling the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchEditText = null;
    target.mCityTextView = null;
    target.mNameextView = null;
    target.mAddressTextView = null;
    target.mRecyclerView = null;

    // Each anonymous listener captures target, so removing it stops a view that outlives the
    // binding from keeping the fragment alive.
    view2131755215.setOnClickListener(null);
    view2131755215 = null;
    view2131755239.setOnClickListener(null);
    view2131755239 = null;
    view2131755393.setOnClickListener(null);
    view2131755393 = null;
    view2131755381.setOnClickListener(null);
    view2131755381 = null;
    view2131755413.setOnClickListener(null);
    view2131755413 = null;
    view2131755206.setOnClickListener(null);
    view2131755206 = null;
  }
}
