/*
 * Binds LandmarkActivity's view fields and click handlers to views found under a root view, and
 * later undoes that binding. The constructor looks up each required view by resource id, casts it
 * to the field's type and stores it on the activity. For each clickable view it also keeps the
 * view in a private field and installs a debouncing click listener that forwards to an activity
 * method. unbind then nulls every activity field, removes each saved listener and drops the saved
 * views. A second unbind throws IllegalStateException because target is already null.
 */
package com.dw.artree.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dw.artree.R;
import com.ms.square.android.expandabletextview.ExpandableTextView;

public class LandmarkActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; set by the constructor and cleared by unbind, which
   * treats null as the sign that the bindings are already gone.
   */
  private LandmarkActivity target;

  /**
   * Each of these eight fields holds a view that got a click listener in the constructor, so that
   * unbind can detach exactly those listeners; all are null after unbind.
   */
  private View view2131755238;

  private View view2131755251;

  private View view2131755261;

  private View view2131755212;

  private View view2131755244;

  private View view2131755254;

  private View view2131755268;

  private View view2131755233;

  /**
   * Uses the window's decor view as the root, so ids are searched in the whole window; the content
   * view must already be set, or the first required lookup throws.
   */
  @UiThread
  public LandmarkActivity_ViewBinding(LandmarkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds in source order and stops at the first failure: each findRequiredViewAsType throws if
   * the id is absent under source or the view is not of the given class, and the quoted text names
   * the field in that error.
   */
  @UiThread
  public LandmarkActivity_ViewBinding(final LandmarkActivity target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view until it is copied into its own private
    // field.
    View view;
    target.mLightLayout = Utils.findRequiredViewAsType(source, R.id.light_layout, "field 'mLightLayout'", LinearLayout.class);
    target.mBackDropImageView = Utils.findRequiredViewAsType(source, R.id.backd_drop_image_view, "field 'mBackDropImageView'", ImageView.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'mNameTextView'", TextView.class);
    target.mDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.description_text_view, "field 'mDescriptionTextView'", ExpandableTextView.class);
    target.mOpenTimeTextView = Utils.findRequiredViewAsType(source, R.id.open_time_text_view, "field 'mOpenTimeTextView'", TextView.class);
    target.mTelTextView = Utils.findRequiredViewAsType(source, R.id.tel_text_view, "field 'mTelTextView'", TextView.class);
    // A view that backs both a field and a click method is fetched once and then cast, so the
    // field and the listener refer to the same instance.
    view = Utils.findRequiredView(source, R.id.tel_image_view, "field 'mTelImageView' and method 'onTel'");
    target.mTelImageView = Utils.castView(view, R.id.tel_image_view, "field 'mTelImageView'", ImageView.class);
    view2131755238 = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, so a rapid double tap calls onTel once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTel();
      }
    });
    target.mAddressTextView = Utils.findRequiredViewAsType(source, R.id.address_text_view, "field 'mAddressTextView'", TextView.class);
    target.mMapImageView = Utils.findRequiredViewAsType(source, R.id.map_image_view, "field 'mMapImageView'", ImageView.class);
    target.mSignTextView = Utils.findRequiredViewAsType(source, R.id.sign_text_view, "field 'mSignTextView'", TextView.class);
    target.mExhsCountTextView = Utils.findRequiredViewAsType(source, R.id.exhs_count_text_view, "field 'mExhsCountTextView'", TextView.class);
    target.mExhsStatusTextView = Utils.findRequiredViewAsType(source, R.id.exhs_status_text_view, "field 'mExhsStatusTextView'", TextView.class);
    target.mExhsItemLayout = Utils.findRequiredViewAsType(source, R.id.exhs_item_layout, "field 'mExhsItemLayout'", LinearLayout.class);
    // Same pattern as the tel icon: exhs_more_layout is stored in mExhsMoreLayout and its clicks
    // call onExhMoreListener.
    view = Utils.findRequiredView(source, R.id.exhs_more_layout, "field 'mExhsMoreLayout' and method 'onExhMoreListener'");
    target.mExhsMoreLayout = Utils.castView(view, R.id.exhs_more_layout, "field 'mExhsMoreLayout'", LinearLayout.class);
    view2131755251 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExhMoreListener();
      }
    });
    // The id name exh_iamge_view must match the layout resource exactly, including its spelling,
    // or the lookup throws.
    target.mExhImageView = Utils.findRequiredViewAsType(source, R.id.exh_iamge_view, "field 'mExhImageView'", ImageView.class);
    target.mExhNameTextView = Utils.findRequiredViewAsType(source, R.id.exh_name_text_view, "field 'mExhNameTextView'", TextView.class);
    target.mExhLandmarkNameTextView = Utils.findRequiredViewAsType(source, R.id.exh_landmark_name_text_view, "field 'mExhLandmarkNameTextView'", TextView.class);
    target.mExhCloseTextView = Utils.findRequiredViewAsType(source, R.id.exh_close_text_view, "field 'mExhCloseTextView'", TextView.class);
    target.mExhWorthyTextView = Utils.findRequiredViewAsType(source, R.id.exh_worthy, "field 'mExhWorthyTextView'", TextView.class);
    target.mActsCountTextView = Utils.findRequiredViewAsType(source, R.id.acts_count_text_view, "field 'mActsCountTextView'", TextView.class);
    target.mActsStatusTextView = Utils.findRequiredViewAsType(source, R.id.acts_status_text_view, "field 'mActsStatusTextView'", TextView.class);
    target.mActsItemLayout = Utils.findRequiredViewAsType(source, R.id.acts_item_layout, "field 'mActsItemLayout'", LinearLayout.class);
    // acts_more_layout is bound to mActsMoreLayout and its clicks call onActMoreListener.
    view = Utils.findRequiredView(source, R.id.acts_more_layout, "field 'mActsMoreLayout' and method 'onActMoreListener'");
    target.mActsMoreLayout = Utils.castView(view, R.id.acts_more_layout, "field 'mActsMoreLayout'", LinearLayout.class);
    view2131755261 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActMoreListener();
      }
    });
    target.mActImageView = Utils.findRequiredViewAsType(source, R.id.act_iamge_view, "field 'mActImageView'", ImageView.class);
    target.mActNameTextView = Utils.findRequiredViewAsType(source, R.id.act_name_text_view, "field 'mActNameTextView'", TextView.class);
    target.mActLandmarkNameTextView = Utils.findRequiredViewAsType(source, R.id.act_landmark_name_text_view, "field 'mActLandmarkNameTextView'", TextView.class);
    target.mActCloseTextView = Utils.findRequiredViewAsType(source, R.id.act_close_text_view, "field 'mActCloseTextView'", TextView.class);
    target.mActWorthyTextView = Utils.findRequiredViewAsType(source, R.id.act_worthy, "field 'mActWorthyTextView'", TextView.class);
    target.mStuffLayout = Utils.findRequiredViewAsType(source, R.id.stuff_layout, "field 'mStuffLayout'", LinearLayout.class);
    target.mArtistLayout = Utils.findRequiredViewAsType(source, R.id.artist_layout, "field 'mArtistLayout'", LinearLayout.class);
    target.mLightSumLayout = Utils.findRequiredViewAsType(source, R.id.light_sum_layout, "field 'mLightSumLayout'", LinearLayout.class);
    target.mPointsTextView = Utils.findRequiredViewAsType(source, R.id.points_text_view, "field 'mPointsTextView'", TextView.class);
    target.mCommentCountTextView = Utils.findRequiredViewAsType(source, R.id.comment_count_text_view, "field 'mCommentCountTextView'", TextView.class);
    target.mCommentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'mCommentLayout'", LinearLayout.class);
    target.mCommentMoreLayout = Utils.findRequiredViewAsType(source, R.id.comment_more_layout, "field 'mCommentMoreLayout'", LinearLayout.class);
    target.mAddCommentImageView = Utils.findRequiredViewAsType(source, R.id.add_comment_image_view, "field 'mAddCommentImageView'", ImageView.class);
    // From here on the views are click targets only: no activity field is set, and the private
    // field exists only so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.backImageView, "method 'back'");
    view2131755212 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_exh_image_view, "method 'onAddExhListener'");
    view2131755244 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddExhListener();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_act_image_view, "method 'onAddActListener'");
    view2131755254 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddActListener();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_artwork_image_view, "method 'onAddArtworkListener'");
    view2131755268 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddArtworkListener();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_image_view, "method 'onShareListener'");
    view2131755233 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareListener();
      }
    });
  }

  /**
   * CallSuper requires any subclass that overrides unbind to call this version as well.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local before clearing the field, so a repeated call finds null and
    // throws instead of silently running twice.
    LandmarkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every activity field the constructor set, so the activity keeps no view references
    // after unbinding.
    target.mLightLayout = null;
    target.mBackDropImageView = null;
    target.mNameTextView = null;
    target.mDescriptionTextView = null;
    target.mOpenTimeTextView = null;
    target.mTelTextView = null;
    target.mTelImageView = null;
    target.mAddressTextView = null;
    target.mMapImageView = null;
    target.mSignTextView = null;
    target.mExhsCountTextView = null;
    target.mExhsStatusTextView = null;
    target.mExhsItemLayout = null;
    target.mExhsMoreLayout = null;
    target.mExhImageView = null;
    target.mExhNameTextView = null;
    target.mExhLandmarkNameTextView = null;
    target.mExhCloseTextView = null;
    target.mExhWorthyTextView = null;
    target.mActsCountTextView = null;
    target.mActsStatusTextView = null;
    target.mActsItemLayout = null;
    target.mActsMoreLayout = null;
    target.mActImageView = null;
    target.mActNameTextView = null;
    target.mActLandmarkNameTextView = null;
    target.mActCloseTextView = null;
    target.mActWorthyTextView = null;
    target.mStuffLayout = null;
    target.mArtistLayout = null;
    target.mLightSumLayout = null;
    target.mPointsTextView = null;
    target.mCommentCountTextView = null;
    target.mCommentLayout = null;
    target.mCommentMoreLayout = null;
    target.mAddCommentImageView = null;

    // Each listener is detached before its view reference is dropped, because the anonymous
    // listener still reaches the activity through the captured target.
    view2131755238.setOnClickListener(null);
    view2131755238 = null;
    view2131755251.setOnClickListener(null);
    view2131755251 = null;
    view2131755261.setOnClickListener(null);
    view2131755261 = null;
    view2131755212.setOnClickListener(null);
    view2131755212 = null;
    view2131755244.setOnClickListener(null);
    view2131755244 = null;
    view2131755254.setOnClickListener(null);
    view2131755254 = null;
    view2131755268.setOnClickListener(null);
    view2131755268 = null;
    view2131755233.setOnClickListener(null);
    view2131755233 = null;
  }
}
