// Generated code from Butter Knife (the binding butterknife-compiler 8.6.0 makes for MeHomeInfoEditFragment).
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dw.artree.R;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

/**
 * Binds fourteen views of the profile edit screen to the fragment's fields and wires eleven
 * clickable rows to a single click handler. Four of those rows are both fields and click sources;
 * the rest are click-only and exist here only as private references. The constructor must run once
 * with the inflated layout as source, and unbind releases every field and listener exactly once.
 */
public class MeHomeInfoEditFragment_ViewBinding implements Unbinder {
  private MeHomeInfoEditFragment target;
  /**
   * Private view references, one per click source, kept so unbind can remove each listener; the
   * target cannot see them.
   */
  private View view_realname_layout;
  private View view_category_skill_layout;
  private View view_edu_layout;
  private View view_work_layout;
  private View view_backImageView;
  private View view_study_layout;
  private View view_intro_layout;
  private View view_nickname_layout;
  private View view_sex_layout;
  private View view_location_layout;
  private View view_category_like_layout;

  @UiThread
  public MeHomeInfoEditFragment_ViewBinding(final MeHomeInfoEditFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has the wrong class, so every one of
    // these views is required in the layout.
    target.mNicknameTextView = Utils.findRequiredViewAsType(source, R.id.nickname_text_view, "field 'mNicknameTextView'", TextView.class);
    target.mSexTextView = Utils.findRequiredViewAsType(source, R.id.sex_text_view, "field 'mSexTextView'", TextView.class);
    target.mCityTextView = Utils.findRequiredViewAsType(source, R.id.city_text_view, "field 'mCityTextView'", TextView.class);
    target.mIntroTextView = Utils.findRequiredViewAsType(source, R.id.intro_text_view, "field 'mIntroTextView'", TextView.class);
    target.mRealnameTextView = Utils.findRequiredViewAsType(source, R.id.realname_text_view, "field 'mRealnameTextView'", TextView.class);
    target.mRealnameImageView = Utils.findRequiredViewAsType(source, R.id.realname_image_view, "field 'mRealnameImageView'", ImageView.class);
    // A view that is both a field and a click source is found untyped first, so the same reference
    // can be cast for the field and also kept for its listener.
    view = Utils.findRequiredView(source, R.id.realname_layout, "field 'mRealnameLayout' and method 'onViewClicked'");
    // castView checks the type against RelativeLayout and throws if it differs; the message string
    // names the field for that error.
    target.mRealnameLayout = Utils.castView(view, R.id.realname_layout, "field 'mRealnameLayout'", RelativeLayout.class);
    // Stored before the listener is set so unbind can find this exact view again.
    view_realname_layout = view;
    // Every listener forwards the clicked view, so one handler on the target serves all eleven
    // rows and receives the row that was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mStudyTextView = Utils.findRequiredViewAsType(source, R.id.study_text_view, "field 'mStudyTextView'", TextView.class);
    // Bound as a ProgressLinearLayout from the library imported above; it is a required view like
    // the others, so the layout must contain it.
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.category_skill_layout, "field 'mCategorySkillLayout' and method 'onViewClicked'");
    target.mCategorySkillLayout = Utils.castView(view, R.id.category_skill_layout, "field 'mCategorySkillLayout'", RelativeLayout.class);
    view_category_skill_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCategorySkillTextView = Utils.findRequiredViewAsType(source, R.id.category_skill_text_view, "field 'mCategorySkillTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edu_layout, "field 'mEduLayout' and method 'onViewClicked'");
    target.mEduLayout = Utils.castView(view, R.id.edu_layout, "field 'mEduLayout'", RelativeLayout.class);
    view_edu_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.work_layout, "field 'mWorkLayout' and method 'onViewClicked'");
    target.mWorkLayout = Utils.castView(view, R.id.work_layout, "field 'mWorkLayout'", RelativeLayout.class);
    view_work_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCategoryLikeTextView = Utils.findRequiredViewAsType(source, R.id.category_like_text_view, "field 'mCategoryLikeTextView'", TextView.class);
    // The back button gets a listener but no field on the target, so its only reference lives in
    // this binding.
    view = Utils.findRequiredView(source, R.id.backImageView, "method 'onViewClicked'");
    view_backImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The study, intro, nickname, sex, location and category-like rows below follow the same
    // click-only pattern and share the same handler.
    view = Utils.findRequiredView(source, R.id.study_layout, "method 'onViewClicked'");
    view_study_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.intro_layout, "method 'onViewClicked'");
    view_intro_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nickname_layout, "method 'onViewClicked'");
    view_nickname_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_layout, "method 'onViewClicked'");
    view_sex_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.location_layout, "method 'onViewClicked'");
    view_location_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.category_like_layout, "method 'onViewClicked'");
    view_category_like_layout = view;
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
    MeHomeInfoEditFragment target = this.target;
    // Unbind is one-shot: target is cleared first, so calling it twice throws instead of failing
    // on null view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Target fields are cleared in reverse of their binding order; the order has no effect, since
    // each assignment is independent.
    target.mCategoryLikeTextView = null;
    target.mWorkLayout = null;
    target.mEduLayout = null;
    target.mCategorySkillTextView = null;
    target.mCategorySkillLayout = null;
    target.mProgress = null;
    target.mStudyTextView = null;
    target.mRealnameLayout = null;
    target.mRealnameImageView = null;
    target.mRealnameTextView = null;
    target.mIntroTextView = null;
    target.mCityTextView = null;
    target.mSexTextView = null;
    target.mNicknameTextView = null;
    // Removing each listener drops the anonymous class that holds target, so the views no longer
    // keep the fragment alive after unbind.
    view_realname_layout.setOnClickListener(null);
    view_realname_layout = null;
    view_category_skill_layout.setOnClickListener(null);
    view_category_skill_layout = null;
    view_edu_layout.setOnClickListener(null);
    view_edu_layout = null;
    view_work_layout.setOnClickListener(null);
    view_work_layout = null;
    view_backImageView.setOnClickListener(null);
    view_backImageView = null;
    view_study_layout.setOnClickListener(null);
    view_study_layout = null;
    view_intro_layout.setOnClickListener(null);
    view_intro_layout = null;
    view_nickname_layout.setOnClickListener(null);
    view_nickname_layout = null;
    view_sex_layout.setOnClickListener(null);
    view_sex_layout = null;
    view_location_layout.setOnClickListener(null);
    view_location_layout = null;
    view_category_like_layout.setOnClickListener(null);
    view_category_like_layout = null;
  }
}
