// Generated code from Butter Knife (the binding butterknife-compiler 8.6.0 makes for MeHomeArtWorkSizeFragment).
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
 * Binds the length, width and height inputs of MeHomeArtWorkSizeFragment and routes back and
 * finish taps to onViewClicked.
 */
public class MeHomeArtWorkSizeFragment_ViewBinding implements Unbinder {
  private MeHomeArtWorkSizeFragment target;
  private View view_back_image_view;
  private View view_finish_text_view;

  @UiThread
  public MeHomeArtWorkSizeFragment_ViewBinding(final MeHomeArtWorkSizeFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException on a missing id or a non-EditText view, so
    // the first absent input stops binding and the later fields stay unset.
    target.mLengthEditText = Utils.findRequiredViewAsType(source, R.id.length_edit_text, "field 'mLengthEditText'", EditText.class);
    target.mWidthEditText = Utils.findRequiredViewAsType(source, R.id.width_edit_text, "field 'mWidthEditText'", EditText.class);
    target.mHeightEditText = Utils.findRequiredViewAsType(source, R.id.height_edit_text, "field 'mHeightEditText'", EditText.class);
    // Back and finish get no fragment field; they sit in view_ fields only so unbind can remove
    // their listeners.
    view = Utils.findRequiredView(source, R.id.back_image_view, "method 'onViewClicked'");
    view_back_image_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.finish_text_view, "method 'onViewClicked'");
    view_finish_text_view = view;
    // Shares its debounce flag with all other debouncing listeners, so a tap here just after back
    // is tapped is ignored.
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
    MeHomeArtWorkSizeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind finds target null and throws.
    this.target = null;

    // The three inputs are nulled in reverse order of binding; reading them after unbind gives
    // null.
    target.mHeightEditText = null;
    target.mWidthEditText = null;
    target.mLengthEditText = null;
    view_back_image_view.setOnClickListener(null);
    view_back_image_view = null;
    view_finish_text_view.setOnClickListener(null);
    view_finish_text_view = null;
  }
}
