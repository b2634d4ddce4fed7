/*
 * Connects MeHomeInfoEditEducationFragment's @BindView fields and its onclick method to views in
 * the inflated layout, and undoes that link. The constructor looks up each view under source,
 * fills the fields, and routes clicks on the finish, in-school yes, in-school no and back views to
 * target.onclick. Each clicked view is kept in a field. unbind nulls the fragment's fields, then
 * uses the kept views to remove their listeners. unbind may run only once.
 */
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dw.artree.R;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

public class MeHomeInfoEditEducationFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views. It is null once unbind has run.
   */
  private MeHomeInfoEditEducationFragment target;

  /**
   * Views with click listeners, kept so unbind can detach them.
   */
  private View view2131755513;

  private View view2131755584;

  private View view2131755585;

  private View view2131755212;

  @UiThread
  public MeHomeInfoEditEducationFragment_ViewBinding(final MeHomeInfoEditEducationFragment target,
      View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if the id is not under source or the view is not of the stated
    // type. The quoted text names the field for that error.
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressLinearLayout.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'mTitleTextView'", TextView.class);
    // finishTextView is both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.finishTextView, "field 'mfinishTextView' and method 'onclick'");
    target.mfinishTextView = Utils.castView(view, R.id.finishTextView, "field 'mfinishTextView'", TextView.class);
    view2131755513 = view;
    // DebouncingOnClickListener drops a second click that lands before the first is handled, so a
    // double tap cannot call onclick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.mSchoolEditText = Utils.findRequiredViewAsType(source, R.id.school_edit_text, "field 'mSchoolEditText'", EditText.class);
    target.mSpecialtyEditText = Utils.findRequiredViewAsType(source, R.id.specialty_edit_text, "field 'mSpecialtyEditText'", EditText.class);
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
    target.mDegreeSpinner = Utils.findRequiredViewAsType(source, R.id.degree_spinner, "field 'mDegreeSpinner'", Spinner.class);
    // The back view has no field; it is only routed to onclick.
    view = Utils.findRequiredView(source, R.id.backImageView, "method 'onclick'");
    view2131755212 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeHomeInfoEditEducationFragment target = this.target;
    // A second call to unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields lets the fragment let go of its views. After this, the fragment's code
    // must not touch them.
    target.mProgress = null;
    target.mTitleTextView = null;
    target.mfinishTextView = null;
    target.mSchoolEditText = null;
    target.mSpecialtyEditText = null;
    target.mFromYearEditText = null;
    target.mToYearEditText = null;
    target.mInYesTextView = null;
    target.mInNoTextView = null;
    target.mDegreeSpinner = null;

    // Removing the listeners stops them from calling onclick on a fragment whose bindings are
    // gone.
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
