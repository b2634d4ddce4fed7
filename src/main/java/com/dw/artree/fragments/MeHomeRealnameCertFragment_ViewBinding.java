// Generated code from Butter Knife (the binding butterknife-compiler 8.6.0 makes for MeHomeRealnameCertFragment).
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
 * Binds the two text inputs of the real-name form and routes clicks on the back and finish views
 * to the fragment's onViewClicked; unbind undoes this once.
 */
public class MeHomeRealnameCertFragment_ViewBinding implements Unbinder {
  private MeHomeRealnameCertFragment target;
  private View view_backImageView;
  private View view_finishTextView;

  @UiThread
  public MeHomeRealnameCertFragment_ViewBinding(final MeHomeRealnameCertFragment target, View source) {
    this.target = target;

    View view;
    // Both inputs are required: a missing id or a non-EditText view throws during construction,
    // before any listener is set.
    target.mRealnameEditText = Utils.findRequiredViewAsType(source, R.id.realname_edit_text, "field 'mRealnameEditText'", EditText.class);
    target.mIdentifierEditText = Utils.findRequiredViewAsType(source, R.id.identifier_edit_text, "field 'mIdentifierEditText'", EditText.class);
    // The back and finish views have no target field, so the binding keeps them for unbind.
    view = Utils.findRequiredView(source, R.id.backImageView, "method 'onViewClicked'");
    view_backImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both listeners call the same handler with the clicked view as argument.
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
    MeHomeRealnameCertFragment target = this.target;
    // Clearing target before the rest makes a repeated unbind throw instead of acting on nulled
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIdentifierEditText = null;
    target.mRealnameEditText = null;
    // Removing the listeners releases the captured fragment reference held by each anonymous
    // listener.
    view_backImageView.setOnClickListener(null);
    view_backImageView = null;
    view_finishTextView.setOnClickListener(null);
    view_finishTextView = null;
  }
}
