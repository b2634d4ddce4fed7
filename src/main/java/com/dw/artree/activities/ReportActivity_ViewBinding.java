// Generated code from Butter Knife (the binding butterknife-compiler 8.6.0 makes for ReportActivity).
package com.dw.artree.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dw.artree.R;

/**
 * Binds ReportActivity's reason group, finish text and back image, and sends back-image clicks to
 * onViewClicked.
 */
public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;
  /**
   * Kept only so unbind can remove the listener set on it.
   */
  private View view_back_image_view;

  @UiThread
  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the layout lacks the id or the view is not a RadioGroup.
    target.mReasonRadioGroup = Utils.findRequiredViewAsType(source, R.id.reason_radio_group, "field 'mReasonRadioGroup'", RadioGroup.class);
    target.mFinishTextView = Utils.findRequiredViewAsType(source, R.id.finish_text_view, "field 'mFinishTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_image_view, "field 'mBackImageView' and method 'onViewClicked'");
    target.mBackImageView = Utils.castView(view, R.id.back_image_view, "field 'mBackImageView'", ImageView.class);
    view_back_image_view = view;
    // Debounced: a click that arrives while an earlier one is still being handled is dropped.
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
    ReportActivity target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImageView = null;
    target.mFinishTextView = null;
    target.mReasonRadioGroup = null;
    // Removing the listener drops the view's path to the activity through the anonymous listener.
    view_back_image_view.setOnClickListener(null);
    view_back_image_view = null;
  }
}
