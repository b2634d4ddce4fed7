/*
 * Connects MeHomeInfoFragment's view fields to its inflated layout, and clears them again in
 * unbind. The constructor looks up all fourteen views (a layout and a text view for each of the
 * seven rows), casts them, and assigns them to the fragment. No click listeners are set, so unbind
 * only has to null the fields.
 */
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dw.artree.R;

public class MeHomeInfoFragment_ViewBinding implements Unbinder {
  private MeHomeInfoFragment target;

  /**
   * Each lookup throws, with the quoted field name in the message, if the layout lacks that id or
   * the view has a different type.
   */
  @UiThread
  public MeHomeInfoFragment_ViewBinding(MeHomeInfoFragment target, View source) {
    this.target = target;

    target.mCityLayout = Utils.findRequiredViewAsType(source, R.id.city_layout, "field 'mCityLayout'", LinearLayout.class);
    target.mLocationTextView = Utils.findRequiredViewAsType(source, R.id.location_text_view, "field 'mLocationTextView'", TextView.class);
    target.mEduLayout = Utils.findRequiredViewAsType(source, R.id.edu_layout, "field 'mEduLayout'", LinearLayout.class);
    target.mEduTextView = Utils.findRequiredViewAsType(source, R.id.edu_text_view, "field 'mEduTextView'", TextView.class);
    target.mWorkLayout = Utils.findRequiredViewAsType(source, R.id.work_layout, "field 'mWorkLayout'", LinearLayout.class);
    target.mWorkTextView = Utils.findRequiredViewAsType(source, R.id.work_text_view, "field 'mWorkTextView'", TextView.class);
    target.mStudyLayout = Utils.findRequiredViewAsType(source, R.id.study_layout, "field 'mStudyLayout'", LinearLayout.class);
    target.mStudyWithTextView = Utils.findRequiredViewAsType(source, R.id.study_with_text_view, "field 'mStudyWithTextView'", TextView.class);
    target.mSkillLayout = Utils.findRequiredViewAsType(source, R.id.skill_layout, "field 'mSkillLayout'", LinearLayout.class);
    target.mSkillTextView = Utils.findRequiredViewAsType(source, R.id.skill_text_view, "field 'mSkillTextView'", TextView.class);
    target.mLikeLayout = Utils.findRequiredViewAsType(source, R.id.like_layout, "field 'mLikeLayout'", LinearLayout.class);
    target.mLikeTextView = Utils.findRequiredViewAsType(source, R.id.like_text_view, "field 'mLikeTextView'", TextView.class);
    target.mIntroLayout = Utils.findRequiredViewAsType(source, R.id.intro_layout, "field 'mIntroLayout'", LinearLayout.class);
    target.mIntroTextView = Utils.findRequiredViewAsType(source, R.id.intro_text_view, "field 'mIntroTextView'", TextView.class);
  }

  /**
   * target is set to null before the fields are cleared, so calling unbind a second time throws
   * instead of running again. Nulling the fragment's fields lets the views be freed while the
   * fragment object lives on.
   */
  @Override
  @CallSuper
  public void unbind() {
    MeHomeInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCityLayout = null;
    target.mLocationTextView = null;
    target.mEduLayout = null;
    target.mEduTextView = null;
    target.mWorkLayout = null;
    target.mWorkTextView = null;
    target.mStudyLayout = null;
    target.mStudyWithTextView = null;
    target.mSkillLayout = null;
    target.mSkillTextView = null;
    target.mLikeLayout = null;
    target.mLikeTextView = null;
    target.mIntroLayout = null;
    target.mIntroTextView = null;
  }
}
