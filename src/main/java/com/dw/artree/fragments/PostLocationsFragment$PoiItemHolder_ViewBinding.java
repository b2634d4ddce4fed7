/*
 * Binds the title and address text views of a PoiItemHolder row and routes taps on the row layout
 * to the holder's onClicked, then undoes both in unbind. The row layout is kept here only so its
 * click listener can be cleared later; the holder has no field for it.
 */
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dw.artree.R;

public class PostLocationsFragment$PoiItemHolder_ViewBinding implements Unbinder {
  private PostLocationsFragment.PoiItemHolder target;

  private View view2131755643;

  @UiThread
  public PostLocationsFragment$PoiItemHolder_ViewBinding(final PostLocationsFragment.PoiItemHolder target,
      View source) {
    this.target = target;

    View view;
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTextView'", TextView.class);
    target.mAddressTextView = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddressTextView'", TextView.class);
    // This view is looked up only for the click, and the lookup throws with this description if
    // the row layout lacks it.
    view = Utils.findRequiredView(source, R.id.item_layout, "method 'onClicked'");
    view2131755643 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostLocationsFragment.PoiItemHolder target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;
    target.mAddressTextView = null;

    view2131755643.setOnClickListener(null);
    view2131755643 = null;
  }
}
