// Generated code from Butter Knife (the binding butterknife-compiler 8.6.0 makes for MeHomeInfoEditIntroFragment).
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dw.artree.R;

/**
 * Binds the intro text box to the fragment and sends clicks on the back and finish views to its
 * onViewClicked; unbind reverses this once.
 */
public class MeHomeInfoEditIntroFragment_ViewBinding implements Unbinder {
  private MeHomeInfoEditIntroFragment target;
  private View view_backImageView;
  private View view_finishTextView;

  @UiThread
  public MeHomeInfoEditIntroFragment_ViewBinding(final MeHomeInfoEditIntroFragment target, View source) {
    this.target = target;

    View view;
    // Throws if intro_edit_text is missing or not an EditText, so the layout must supply it.
    target.mIntroEditText = Utils.findRequiredViewAsType(source, R.id.intro_edit_text, "field 'mIntroEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.backImageView, "method 'onViewClicked'");
    view_backImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The finish view shares the back view's handler; the handler gets the clicked view and can
    // tell the two apart by it.
    view = Utils.findRequiredView(source, R.id.finishTextView, "method 'onViewClicked'");
    view_finishTextView = view;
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
    MeHomeInfoEditIntroFragment target = this.target;
    // A second unbind throws here, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field lets the fragment drop its view reference once its layout is gone.
    target.mIntroEditText = null;
    view_backImageView.setOnClickListener(null);
    view_backImageView = null;
    view_finishTextView.setOnClickListener(null);
    view_finishTextView = null;
  }
}
