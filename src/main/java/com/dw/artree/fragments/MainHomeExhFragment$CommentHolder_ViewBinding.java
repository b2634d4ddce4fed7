/*
 * Attaches the seventeen views of one exhibition-comment row to the holder's fields, and later
 * detaches them. The constructor looks up each view by id in the row and assigns it, typed, to the
 * matching field. unbind first clears the target reference and then nulls every field, so a
 * binding instance can be unbound only once.
 */
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dw.artree.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the row holder until unbind. A null value marks the bindings as already cleared.
 */
public class MainHomeExhFragment$CommentHolder_ViewBinding implements Unbinder {
  private MainHomeExhFragment.CommentHolder target;

  @UiThread
  public MainHomeExhFragment$CommentHolder_ViewBinding(MainHomeExhFragment.CommentHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception that names the field when the row layout lacks the id or the
    // view has a different type. So a layout change that removes or retypes one of these views
    // makes binding of the whole row fail, instead of leaving that field null.
    target.mPortraitImageView = Utils.findRequiredViewAsType(source, R.id.portrait_image_view, "field 'mPortraitImageView'", CircleImageView.class);
    target.mNicknameTextView = Utils.findRequiredViewAsType(source, R.id.nickname_text_view, "field 'mNicknameTextView'", TextView.class);
    target.mFocusTextView = Utils.findRequiredViewAsType(source, R.id.focus_text_view, "field 'mFocusTextView'", TextView.class);
    target.mContentTextView = Utils.findRequiredViewAsType(source, R.id.content_text_view, "field 'mContentTextView'", TextView.class);
    target.mMainPicImageView = Utils.findRequiredViewAsType(source, R.id.main_pic_image_view, "field 'mMainPicImageView'", ImageView.class);
    target.mPicCountTextView = Utils.findRequiredViewAsType(source, R.id.pic_count_text_view, "field 'mPicCountTextView'", TextView.class);
    target.mCommentCountTextView = Utils.findRequiredViewAsType(source, R.id.comment_count_text_view, "field 'mCommentCountTextView'", TextView.class);
    target.mLikeCountTextView = Utils.findRequiredViewAsType(source, R.id.like_count_text_view, "field 'mLikeCountTextView'", TextView.class);
    target.mPostTimeTextView = Utils.findRequiredViewAsType(source, R.id.post_time_text_view, "field 'mPostTimeTextView'", TextView.class);
    target.mLocationTextView = Utils.findRequiredViewAsType(source, R.id.location_text_view, "field 'mLocationTextView'", TextView.class);
    target.mLandmarkImageView = Utils.findRequiredViewAsType(source, R.id.landmar_pic_image_view, "field 'mLandmarkImageView'", ImageView.class);
    target.mExhNameTextView = Utils.findRequiredViewAsType(source, R.id.exh_name_text_view, "field 'mExhNameTextView'", TextView.class);
    target.mExhLandmarkTextView = Utils.findRequiredViewAsType(source, R.id.exh_landmark_text_view, "field 'mExhLandmarkTextView'", TextView.class);
    target.mExhEndDayTextView = Utils.findRequiredViewAsType(source, R.id.exh_end_day_text_view, "field 'mExhEndDayTextView'", TextView.class);
    target.mExhWorthyTextView = Utils.findRequiredViewAsType(source, R.id.exh_worthy_text_view, "field 'mExhWorthyTextView'", TextView.class);
    target.mLikeImageView = Utils.findRequiredViewAsType(source, R.id.like_image_view, "field 'mLikeImageView'", ImageView.class);
    target.mExhDetailLayout = Utils.findRequiredViewAsType(source, R.id.exh_detail_layout, "field 'mExhDetailLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainHomeExhFragment.CommentHolder target = this.target;
    // A second unbind call throws here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the guard above already trips if anything
    // below throws.
    this.target = null;

    // Nulling every field drops the holder's references to the row's views.
    target.mPortraitImageView = null;
    target.mNicknameTextView = null;
    target.mFocusTextView = null;
    target.mContentTextView = null;
    target.mMainPicImageView = null;
    target.mPicCountTextView = null;
    target.mCommentCountTextView = null;
    target.mLikeCountTextView = null;
    target.mPostTimeTextView = null;
    target.mLocationTextView = null;
    target.mLandmarkImageView = null;
    target.mExhNameTextView = null;
    target.mExhLandmarkTextView = null;
    target.mExhEndDayTextView = null;
    target.mExhWorthyTextView = null;
    target.mLikeImageView = null;
    target.mExhDetailLayout = null;
  }
}
