// Generated code from Butter Knife (the binding butterknife-compiler 8.6.0 makes for PostLocationsFragment).
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dw.artree.R;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

/**
 * Sets the view fields of a PostLocationsFragment from its inflated view and sends clicks on the
 * search field, back button and unselect area to the fragment's single onViewClicked, which gets
 * the clicked view.
 */
public class PostLocationsFragment_ViewBinding implements Unbinder {
  private PostLocationsFragment target;
  /**
   * These three views are kept only so that unbind can remove the click listeners it set on them.
   */
  private View view_search_edit_text;
  private View view_back_image_view;
  private View view_unselect_layout;

  @UiThread
  public PostLocationsFragment_ViewBinding(final PostLocationsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, using the quoted description, if the layout lacks this id. A layout
    // without it fails at bind time instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.search_edit_text, "field 'mSearchEditText' and method 'onViewClicked'");
    target.mSearchEditText = Utils.castView(view, R.id.search_edit_text, "field 'mSearchEditText'", EditText.class);
    view_search_edit_text = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_image_view, "field 'mBackImageView' and method 'onViewClicked'");
    target.mBackImageView = Utils.castView(view, R.id.back_image_view, "field 'mBackImageView'", ImageView.class);
    view_back_image_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressLinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", FrameLayout.class);
    target.mSearchImageView = Utils.findRequiredViewAsType(source, R.id.search_image_view, "field 'mSearchImageView'", ImageView.class);
    // The unselect area has no field in the fragment; it is looked up only to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.unselect_layout, "method 'onViewClicked'");
    view_unselect_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears every field it set and every listener it added. The listeners capture target, so
   * clearing them lets views that outlive the fragment stop referring to it.
   */
  @Override
  @CallSuper
  public void unbind() {
    PostLocationsFragment target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchImageView = null;
    target.mSearchLayout = null;
    target.mRecyclerView = null;
    target.mProgress = null;
    target.mBackImageView = null;
    target.mSearchEditText = null;
    view_search_edit_text.setOnClickListener(null);
    view_search_edit_text = null;
    view_back_image_view.setOnClickListener(null);
    view_back_image_view = null;
    view_unselect_layout.setOnClickListener(null);
    view_unselect_layout = null;
  }
}
