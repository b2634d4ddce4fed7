/*
 * Looks up the nine views of one exhibition row inside a row view and stores them in the holder's
 * fields, then clears those fields again on unbind. The constructor does every lookup at once.
 * Unbind may run only once per binding: it sets target to null, so a second call finds null and
 * throws.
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

public class ExhibtioGoingFragment$ExhibitionHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields were filled; null once unbind has run, which is how a repeated unbind is
   * detected.
   */
  private ExhibtioGoingFragment.ExhibitionHolder target;

  @UiThread
  public ExhibtioGoingFragment$ExhibitionHolder_ViewBinding(ExhibtioGoingFragment.ExhibitionHolder target, View source) {
    this.target = target;

    // Each lookup searches source by id and casts the view to the given class; the quoted text
    // names the field in the error raised when a required view is absent or of the wrong type.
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

  @CallSuper
  @Override
  public void unbind() {
    ExhibtioGoingFragment.ExhibitionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
