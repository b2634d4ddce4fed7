/*
 * Wires a fragment's layout to that fragment with ButterKnife: the constructor looks up each view
 * by resource ID in the supplied root, stores it in a field of the target fragment, and attaches
 * click listeners that forward to the fragment's handler methods. Eight clickable views are also
 * kept in reference fields here so that unbind() can detach their listeners later. The constructor
 * must run once the view hierarchy exists, and unbind() must follow exactly once, before the views
 * are discarded, so the fragment stops holding them.
 */
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dw.artree.R;
import com.dw.artree.widgets.ImageNineGridView;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconEditText;

/**
 * Implements Unbinder so the owning fragment can release every binding through a single unbind()
 * call.
 */
public class MainHomeDetailExhFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind(); null afterwards, which is how a repeated unbind() is
   * detected.
   */
  private MainHomeDetailExhFragment target;

  /**
   * These eight references exist only so unbind() can clear listeners. Share, app bar and send
   * have no field in the fragment, so these are their only handles.
   */
  private View backImageViewRef;

  private View portraitImageViewRef;

  private View commentImageViewRef;

  private View commentEmojImageViewRef;

  private View emojiconEditTextRef;

  private View shareImageViewRef;

  private View appbarRef;

  private View sendTextViewRef;

  /**
   * Must run on the main thread because it reads and mutates views. Any required ID that is absent
   * from source, or has the wrong view type, makes the library throw, and binding stops at that
   * point.
   */
  @UiThread
  public MainHomeDetailExhFragment_ViewBinding(final MainHomeDetailExhFragment target,
      View source) {
    this.target = target;

    View view;
    // The description string is only used in the library's error message when the ID cannot be
    // found. It names both the field and the method because this view serves both.
    view = Utils.findRequiredView(source, R.id.back_image_view, "field 'mBackImageView' and method 'onBackListener'");
    target.mBackImageView = Utils.castView(view, R.id.back_image_view, "field 'mBackImageView'", ImageView.class);
    backImageViewRef = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still being
    // handled, so a double tap on back calls onBackListener() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackListener();
      }
    });
    // findRequiredViewAsType combines lookup and cast. It is used for views that only need a
    // field, while the two-step findRequiredView plus castView form is kept where the same view
    // also gets a listener.
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.portrait_image_view, "field 'mPortraitImageView' and method 'onViewClicked'");
    target.mPortraitImageView = Utils.castView(view, R.id.portrait_image_view, "field 'mPortraitImageView'", CircleImageView.class);
    portraitImageViewRef = view;
    // Six views (portrait, comment, emoji button, edit text, app bar, send) all call the same
    // onViewClicked with the tapped view, so the fragment must tell them apart, presumably by view
    // ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mNicknameTextView = Utils.findRequiredViewAsType(source, R.id.nickname_text_view, "field 'mNicknameTextView'", TextView.class);
    target.mContentTextView = Utils.findRequiredViewAsType(source, R.id.content_text_view, "field 'mContentTextView'", TextView.class);
    target.mImageNineGridView = Utils.findRequiredViewAsType(source, R.id.imageLayout, "field 'mImageNineGridView'", ImageNineGridView.class);
    target.mTagTextView = Utils.findRequiredViewAsType(source, R.id.tag_text_view, "field 'mTagTextView'", TextView.class);
    target.mPostTimeTextView = Utils.findRequiredViewAsType(source, R.id.post_time_text_view, "field 'mPostTimeTextView'", TextView.class);
    target.mPostLocationTextView = Utils.findRequiredViewAsType(source, R.id.post_location_text_view, "field 'mPostLocationTextView'", TextView.class);
    target.mPointsTextView = Utils.findRequiredViewAsType(source, R.id.points_text_view, "field 'mPointsTextView'", TextView.class);
    target.mLikeSumLayout = Utils.findRequiredViewAsType(source, R.id.like_sum_layout, "field 'mLikeSumLayout'", LinearLayout.class);
    target.mLikeLayout = Utils.findRequiredViewAsType(source, R.id.like_layout, "field 'mLikeLayout'", LinearLayout.class);
    target.mLandmarkImageView = Utils.findRequiredViewAsType(source, R.id.landmar_pic_image_view, "field 'mLandmarkImageView'", ImageView.class);
    target.mExhNameTextView = Utils.findRequiredViewAsType(source, R.id.exh_name_text_view, "field 'mExhNameTextView'", TextView.class);
    target.mExhLandmarkTextView = Utils.findRequiredViewAsType(source, R.id.exh_landmark_text_view, "field 'mExhLandmarkTextView'", TextView.class);
    target.mExhEndDayTextView = Utils.findRequiredViewAsType(source, R.id.exh_end_day_text_view, "field 'mExhEndDayTextView'", TextView.class);
    target.mExhWorthyTextView = Utils.findRequiredViewAsType(source, R.id.exh_worthy_text_view, "field 'mExhWorthyTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.comment_image_view, "field 'mCommentImageView' and method 'onViewClicked'");
    target.mCommentImageView = Utils.castView(view, R.id.comment_image_view, "field 'mCommentImageView'", ImageView.class);
    commentImageViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomLayout'", LinearLayout.class);
    target.mCommentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'mCommentLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.comment_emoj_image_view, "field 'mCommentEmojImageView' and method 'onViewClicked'");
    target.mCommentEmojImageView = Utils.castView(view, R.id.comment_emoj_image_view, "field 'mCommentEmojImageView'", ImageView.class);
    commentEmojImageViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEmojicons = Utils.findRequiredViewAsType(source, R.id.emojicons, "field 'mEmojicons'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.content_edit_text, "field 'mEmojiconEditText' and method 'onViewClicked'");
    target.mEmojiconEditText = Utils.castView(view, R.id.content_edit_text, "field 'mEmojiconEditText'", EmojiconEditText.class);
    emojiconEditTextRef = view;
    // A click on the edit text is also forwarded, on top of its normal focus handling, so the
    // fragment can react to the input being tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLandmarkLayout = Utils.findRequiredViewAsType(source, R.id.landmark_layout, "field 'mLandmarkLayout'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mExhDetailLayout = Utils.findRequiredViewAsType(source, R.id.exh_detail_layout, "field 'mExhDetailLayout'", RelativeLayout.class);
    // No field is assigned for share, app bar or send; only the listener is bound, so the fragment
    // cannot reach these views through this binding.
    view = Utils.findRequiredView(source, R.id.share_image_view, "method 'onShareListener'");
    shareImageViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareListener();
      }
    });
    view = Utils.findRequiredView(source, R.id.appbar, "method 'onViewClicked'");
    appbarRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_text_view, "method 'onViewClicked'");
    sendTextViewRef = view;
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
    MainHomeDetailExhFragment target = this.target;
    // A second unbind() fails loudly here instead of hitting null references further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so that, even if a later step throws, the binding already
    // counts as released.
    this.target = null;

    // Nulling the fragment's view fields lets the old view hierarchy be collected while the
    // fragment instance lives on, for example on a back stack.
    target.mBackImageView = null;
    target.mProgress = null;
    target.mPortraitImageView = null;
    target.mNicknameTextView = null;
    target.mContentTextView = null;
    target.mImageNineGridView = null;
    target.mTagTextView = null;
    target.mPostTimeTextView = null;
    target.mPostLocationTextView = null;
    target.mPointsTextView = null;
    target.mLikeSumLayout = null;
    target.mLikeLayout = null;
    target.mLandmarkImageView = null;
    target.mExhNameTextView = null;
    target.mExhLandmarkTextView = null;
    target.mExhEndDayTextView = null;
    target.mExhWorthyTextView = null;
    target.mCommentImageView = null;
    target.mBottomLayout = null;
    target.mCommentLayout = null;
    target.mCommentEmojImageView = null;
    target.mEmojicons = null;
    target.mEmojiconEditText = null;
    target.mLandmarkLayout = null;
    target.mViewPager = null;
    target.mTabLayout = null;
    target.mExhDetailLayout = null;

    // Each anonymous listener captured target, so a view that outlived this binding would keep the
    // fragment reachable. Removing the listeners breaks that link, and nulling each reference
    // drops this object's hold on the view.
    backImageViewRef.setOnClickListener(null);
    backImageViewRef = null;
    portraitImageViewRef.setOnClickListener(null);
    portraitImageViewRef = null;
    commentImageViewRef.setOnClickListener(null);
    commentImageViewRef = null;
    commentEmojImageViewRef.setOnClickListener(null);
    commentEmojImageViewRef = null;
    emojiconEditTextRef.setOnClickListener(null);
    emojiconEditTextRef = null;
    shareImageViewRef.setOnClickListener(null);
    shareImageViewRef = null;
    appbarRef.setOnClickListener(null);
    appbarRef = null;
    sendTextViewRef.setOnClickListener(null);
    sendTextViewRef = null;
  }
}
