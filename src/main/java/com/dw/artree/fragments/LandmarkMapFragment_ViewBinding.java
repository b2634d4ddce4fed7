// Generated code from Butter Knife (the binding butterknife-compiler 8.6.0 makes for LandmarkMapFragment).
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.amap.api.maps.MapView;
import com.dw.artree.R;
import com.optimus.edittextfield.EditTextField;

/**
 * Wires LandmarkMapFragment's map view, landmark layout, horizontal scroll view, hint layout and
 * search field into its fields, and routes six clickable views to one onClicked handler.
 */
public class LandmarkMapFragment_ViewBinding implements Unbinder {
  private LandmarkMapFragment target;
  /**
   * Each view_* field keeps a clicked view only so unbind can remove its listener.
   */
  private View view_back_image_view;
  private View view_add_image_view;
  private View view_location_image_view;
  private View view_search_image_view;
  private View view_exhibition_layout;
  private View view_hot_layout;

  @UiThread
  public LandmarkMapFragment_ViewBinding(final LandmarkMapFragment target, View source) {
    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
    target.mLandmarkLayout = Utils.findRequiredViewAsType(source, R.id.landmark_layout, "field 'mLandmarkLayout'", LinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.landmark_scroll_view, "field 'mScrollView'", HorizontalScrollView.class);
    target.mHintLayout = Utils.findRequiredViewAsType(source, R.id.hint_layout, "field 'mHintLayout'", LinearLayout.class);
    target.mSearchEditTextField = Utils.findRequiredViewAsType(source, R.id.search_edit_text, "field 'mSearchEditTextField'", EditTextField.class);
    view = Utils.findRequiredView(source, R.id.back_image_view, "method 'onClicked'");
    view_back_image_view = view;
    // All six listeners call the same onClicked with the view that was clicked, so the fragment
    // has to tell the buttons apart from that view. Each debouncing listener drops clicks that
    // follow the first until the main thread re-enables them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_image_view, "method 'onClicked'");
    view_add_image_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.location_image_view, "method 'onClicked'");
    view_location_image_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_image_view, "method 'onClicked'");
    view_search_image_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exhibition_layout, "method 'onClicked'");
    view_exhibition_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hot_layout, "method 'onClicked'");
    view_hot_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LandmarkMapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchEditTextField = null;
    target.mHintLayout = null;
    target.mScrollView = null;
    target.mLandmarkLayout = null;
    target.mMapView = null;
    view_back_image_view.setOnClickListener(null);
    view_back_image_view = null;
    view_add_image_view.setOnClickListener(null);
    view_add_image_view = null;
    view_location_image_view.setOnClickListener(null);
    view_location_image_view = null;
    view_search_image_view.setOnClickListener(null);
    view_search_image_view = null;
    view_exhibition_layout.setOnClickListener(null);
    view_exhibition_layout = null;
    view_hot_layout.setOnClickListener(null);
    view_hot_layout = null;
  }
}
