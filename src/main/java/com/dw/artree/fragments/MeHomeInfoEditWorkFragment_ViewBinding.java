/*
 * Connects MeHomeInfoEditWorkFragment's fields and its onclick handler to the views of its
 * inflated layout, and undoes that in unbind. The constructor looks up each required view, casts
 * it, and assigns it to the matching fragment field. Four views (finish, yes, no, back) get a
 * debouncing listener that forwards to onclick. Those four views are also kept here so unbind can
 * detach their listeners after clearing the fragment's fields.
 */
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dw.artree.R;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

public class MeHomeInfoEditWorkFragment_ViewBinding implements Unbinder {
  private MeHomeInfoEditWorkFragment target;

  /**
   * These four fields keep the views that have click listeners, so unbind can remove the
   * listeners. The back view is held only here, because the fragment has no field for it.
   */
  private View view2131755513;

  private View view2131755584;

  private View view2131755585;

  private View view2131755212;

  /**
   * Utils.findRequiredView throws if an id is missing from the layout. The quoted description
   * names the field or method in that error, so a layout change fails here at once rather than
   * later.
   */
  @UiThread
  public MeHomeInfoEditWorkFragment_ViewBinding(final MeHomeInfoEditWorkFragment target,
      View source) {
    this.target = target;

    View view;
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressLinearLayout.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'mTitleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.finishTextView, "field 'mfinishTextView' and method 'onclick'");
    target.mfinishTextView = Utils.castView(view, R.id.finishTextView, "field 'mfinishTextView'", TextView.class);
    view2131755513 = view;
    // A DebouncingOnClickListener drops clicks that arrive before the main thread runs the
    // re-enable it posts after each accepted click. This keeps a quick double tap on finish from
    // sending two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.mUnitEditText = Utils.findRequiredViewAsType(source, R.id.unit_edit_text, "field 'mUnitEditText'", EditText.class);
    target.mTradeEditText = Utils.findRequiredViewAsType(source, R.id.trade_edit_text, "field 'mTradeEditText'", EditText.class);
    target.mFromYearEditText = Utils.findRequiredViewAsType(source, R.id.from_year_edit_text, "field 'mFromYearEditText'", EditText.class);
    target.mToYearEditText = Utils.findRequiredViewAsType(source, R.id.to_year_edit_text, "field 'mToYearEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.in_yes_text_view, "field 'mInYesTextView' and method 'onclick'");
    target.mInYesTextView = Utils.castView(view, R.id.in_yes_text_view, "field 'mInYesTextView'", TextView.class);
    view2131755584 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.in_no_text_view, "field 'mInNoTextView' and method 'onclick'");
    target.mInNoTextView = Utils.castView(view, R.id.in_no_text_view, "field 'mInNoTextView'", TextView.class);
    view2131755585 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // The back view is only wired to onclick, so nothing is assigned to the fragment.
    view = Utils.findRequiredView(source, R.id.backImageView, "method 'onclick'");
    view2131755212 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  /**
   * Clearing target first makes a second call throw instead of silently running again.
   */
  @Override
  @CallSuper
  public void unbind() {
    MeHomeInfoEditWorkFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgress = null;
    target.mTitleTextView = null;
    target.mfinishTextView = null;
    target.mUnitEditText = null;
    target.mTradeEditText = null;
    target.mFromYearEditText = null;
    target.mToYearEditText = null;
    target.mInYesTextView = null;
    target.mInNoTextView = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // listeners that call target.onclick.
    view2131755513.setOnClickListener(null);
    view2131755513 = null;
    view2131755584.setOnClickListener(null);
    view2131755584 = null;
    view2131755585.setOnClickListener(null);
    view2131755585 = null;
    view2131755212.setOnClickListener(null);
    view2131755212 = null;
  }
}
