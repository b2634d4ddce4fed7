// Generated code from Butter Knife (the binding butterknife-compiler 8.6.0 makes for MeHomeActivity).
package com.dw.artree.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dw.artree.R;

/**
 * Binds MeHomeActivity's views from its layout and sends the clicks of ten views to onViewClicked;
 * unbind undoes both.
 */
public class MeHomeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private MeHomeActivity target;
  /**
   * Each view_ field keeps a clicked view so unbind can remove its listener, including the five
   * click-only views the activity holds no field for.
   */
  private View view_backdropImageView;
  private View view_portraitCircleView;
  private View view_focusCountTextView;
  private View view_fansCountTextView;
  private View view_realNameVerifyTextView;
  private View view_backImageView;
  private View view_shareImageView;
  private View view_focusTexView;
  private View view_fansTextView;
  private View view_infoEditTextView;

  /**
   * Runs on the UI thread with source as the activity's root view. findRequiredView throws when
   * the id is missing from that tree, naming the field or method in the message, so a layout that
   * drops an id fails here at bind time.
   */
  @UiThread
  public MeHomeActivity_ViewBinding(final MeHomeActivity target, View source) {
    this.target = target;

    View view;
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    // Looked up once as a plain View, so the same view serves both the field cast and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.backdropImageView, "field 'mBackdropImageView' and method 'onViewClicked'");
    // castView throws with the field's name in the message when the view is not an ImageView.
    target.mBackdropImageView = Utils.castView(view, R.id.backdropImageView, "field 'mBackdropImageView'", ImageView.class);
    view_backdropImageView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled and re-enabled on the main thread. A double tap therefore does not run onViewClicked
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every bound view calls this same method, so onViewClicked has to tell the views apart by
        // their id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.portraitCircleView, "field 'mPortraitCircleView' and method 'onViewClicked'");
    target.mPortraitCircleView = Utils.castView(view, R.id.portraitCircleView, "field 'mPortraitCircleView'", ImageView.class);
    view_portraitCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are found and cast in one step.
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'mNameTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.focusCountTextView, "field 'mFocusCountTextView' and method 'onViewClicked'");
    target.mFocusCountTextView = Utils.castView(view, R.id.focusCountTextView, "field 'mFocusCountTextView'", TextView.class);
    view_focusCountTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fansCountTextView, "field 'mFansCountTextView' and method 'onViewClicked'");
    target.mFansCountTextView = Utils.castView(view, R.id.fansCountTextView, "field 'mFansCountTextView'", TextView.class);
    view_fansCountTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.realNameVerifyTextView, "field 'mRealNameVerifyTextView' and method 'onViewClicked'");
    target.mRealNameVerifyTextView = Utils.castView(view, R.id.realNameVerifyTextView, "field 'mRealNameVerifyTextView'", TextView.class);
    view_realNameVerifyTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mVImageView = Utils.findRequiredViewAsType(source, R.id.v_image_view, "field 'mVImageView'", ImageView.class);
    // A click-only view: no field on the activity is set, only the listener, which is kept in
    // view_backImageView for unbind.
    view = Utils.findRequiredView(source, R.id.backImageView, "method 'onViewClicked'");
    view_backImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareImageView, "method 'onViewClicked'");
    view_shareImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.focusTexView, "method 'onViewClicked'");
    view_focusTexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fansTextView, "method 'onViewClicked'");
    view_fansTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.infoEditTextView, "method 'onViewClicked'");
    view_infoEditTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * CallSuper: an override of unbind must call this.
   */
  @Override
  @CallSuper
  public void unbind() {
    MeHomeActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is set to null, and then each listener is removed. This ends the
    // view-to-listener-to-activity references that the anonymous listeners created.
    target.mVImageView = null;
    target.mRealNameVerifyTextView = null;
    target.mViewPager = null;
    target.mTabLayout = null;
    target.mFansCountTextView = null;
    target.mFocusCountTextView = null;
    target.mNameTextView = null;
    target.mPortraitCircleView = null;
    target.mBackdropImageView = null;
    target.mAppBarLayout = null;
    view_backdropImageView.setOnClickListener(null);
    view_backdropImageView = null;
    view_portraitCircleView.setOnClickListener(null);
    view_portraitCircleView = null;
    view_focusCountTextView.setOnClickListener(null);
    view_focusCountTextView = null;
    view_fansCountTextView.setOnClickListener(null);
    view_fansCountTextView = null;
    view_realNameVerifyTextView.setOnClickListener(null);
    view_realNameVerifyTextView = null;
    view_backImageView.setOnClickListener(null);
    view_backImageView = null;
    view_shareImageView.setOnClickListener(null);
    view_shareImageView = null;
    view_focusTexView.setOnClickListener(null);
    view_focusTexView = null;
    view_fansTextView.setOnClickListener(null);
    view_fansTextView = null;
    view_infoEditTextView.setOnClickListener(null);
    view_infoEditTextView = null;
  }
}
