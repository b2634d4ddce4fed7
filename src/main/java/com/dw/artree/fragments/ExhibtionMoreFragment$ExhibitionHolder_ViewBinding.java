/*
 * Binds the exhibition row views of an ExhibitionHolder and releases them again. The constructor
 * looks up each view by id inside the source view and stores it in the matching holder field.
 * unbind later sets every one of those fields back to null. The two steps pair up, so unbind can
 * succeed only once after each construction.
 */
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dw.artree.R;

public class ExhibtionMoreFragment$ExhibitionHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. It is non-null from construction until the first unbind, and
   * unbind uses null here to spot a repeated call.
   */
  private ExhibtionMoreFragment.ExhibitionHolder target;

  @UiThread
  public ExhibtionMoreFragment$ExhibitionHolder_ViewBinding(ExhibtionMoreFragment.ExhibitionHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // so every row layout must hold all nine ids. The quoted field name goes into that error
    // message.
    target.mMainPicImageView = Utils.findRequiredViewAsType(source, R.id.main_pic_image_view, "field 'mMainPicImageView'", ImageView.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'mNameTextView'", TextView.class);
    target.mLandmarkNameTextView = Utils.findRequiredViewAsType(source, R.id.landmark_name_text_view, "field 'mLandmarkNameTextView'", TextView.class);
    target.mUseless = Utils.findRequiredViewAsType(source, R.id.useless, "field 'mUseless'", TextView.class);
    target.mEndDayTextView = Utils.findRequiredViewAsType(source, R.id.end_day_text_view, "field 'mEndDayTextView'", TextView.class);
    target.mMapsIamgeView = Utils.findRequiredViewAsType(source, R.id.maps_iamge_view, "field 'mMapsIamgeView'", ImageView.class);
    target.mDistanceTextView = Utils.findRequiredViewAsType(source, R.id.distance_text_view, "field 'mDistanceTextView'", TextView.class);
    target.mWorthyTextView = Utils.findRequiredViewAsType(source, R.id.worthy_text_view, "field 'mWorthyTextView'", TextView.class);
    target.mItemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'mItemLayout'", PercentRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExhibtionMoreFragment.ExhibitionHolder target = this.target;
    // A second unbind fails here instead of quietly nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so this binding no longer
    // holds the holder once unbind returns.
    this.target = null;

    target.mMainPicImageView = null;
    target.mNameTextView = null;
    target.mLandmarkNameTextView = null;
    target.mUseless = null;
    target.mEndDayTextView = null;
    target.mMapsIamgeView = null;
    target.mDistanceTextView = null;
    target.mWorthyTextView = null;
    target.mItemLayout = null;
  }
}
