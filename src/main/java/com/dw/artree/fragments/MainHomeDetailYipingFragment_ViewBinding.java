/*
 * Binds views from a detail fragment's layout onto the fragment's fields and wires its clicks. The
 * constructor looks up each required view in `source`, casts it where a typed field is needed and
 * stores it on `target`. For clickable views it attaches a debouncing listener that forwards to a
 * fragment method, and it keeps that view in its own field. `unbind` later uses those fields to
 * detach every listener and null every fragment field. Bind once, unbind once: a second `unbind`
 * throws.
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
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dw.artree.R;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconEditText;

public class MainHomeDetailYipingFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields this binding fills. Nulling it in `unbind` is what marks the bindings as
   * cleared.
   */
  private MainHomeDetailYipingFragment target;

  /**
   * Each of these fields holds one clickable view, kept only so `unbind` can remove its listener.
   * The fragment field may be nulled separately, and some clickable views have no fragment field
   * at all.
   */
  private View view2131755206;

  private View view2131755452;

  private View view2131755468;

  private View view2131755471;

  private View view2131755350;

  private View view2131755233;

  private View view2131755450;

  private View view2131755472;

  private View view2131755465;

  /**
   * Must run on the UI thread. Every looked-up id must exist under `source`; a missing or wrongly
   * typed view makes the lookup fail. The quoted string names the field and method in that error.
   */
  @UiThread
  public MainHomeDetailYipingFragment_ViewBinding(final MainHomeDetailYipingFragment target,
      View source) {
    this.target = target;

    View view;
    // The back view is both stored on the fragment and made clickable, so it is looked up once and
    // the same reference is cast, remembered and given a listener.
    view = Utils.findRequiredView(source, R.id.back_image_view, "field 'mBackImageView' and method 'onBackListener'");
    target.mBackImageView = Utils.castView(view, R.id.back_image_view, "field 'mBackImageView'", ImageView.class);
    view2131755206 = view;
    // A debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a fast double tap runs `onBackListener` once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackListener();
      }
    });
    // Views bound only as fields, like this one, get no listener and need no extra reference for
    // `unbind`.
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressLinearLayout.class);
    // Many views route to the shared `onViewClicked`, and each passes the clicked view so the
    // fragment can tell them apart, presumably by id.
    view = Utils.findRequiredView(source, R.id.portrait_image_view, "field 'mPortraitImageView' and method 'onViewClicked'");
    target.mPortraitImageView = Utils.castView(view, R.id.portrait_image_view, "field 'mPortraitImageView'", CircleImageView.class);
    view2131755452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mNicknameTextView = Utils.findRequiredViewAsType(source, R.id.nickname_text_view, "field 'mNicknameTextView'", TextView.class);
    target.mContentTextView = Utils.findRequiredViewAsType(source, R.id.content_text_view, "field 'mContentTextView'", TextView.class);
    target.mPostTimeTextView = Utils.findRequiredViewAsType(source, R.id.post_time_text_view, "field 'mPostTimeTextView'", TextView.class);
    target.mPostLocationTextView = Utils.findRequiredViewAsType(source, R.id.post_location_text_view, "field 'mPostLocationTextView'", TextView.class);
    target.mPointsTextView = Utils.findRequiredViewAsType(source, R.id.points_text_view, "field 'mPointsTextView'", TextView.class);
    target.mLikeLayout = Utils.findRequiredViewAsType(source, R.id.like_layout, "field 'mLikeLayout'", LinearLayout.class);
    target.mLikeSumLayout = Utils.findRequiredViewAsType(source, R.id.like_sum_layout, "field 'mLikeSumLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.comment_image_view, "field 'mCommentImageView' and method 'onViewClicked'");
    target.mCommentImageView = Utils.castView(view, R.id.comment_image_view, "field 'mCommentImageView'", ImageView.class);
    view2131755468 = view;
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
    view2131755471 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEmojicons = Utils.findRequiredViewAsType(source, R.id.emojicons, "field 'mEmojicons'", FrameLayout.class);
    // The edit text is clickable as well as stored, so taps on it also reach `onViewClicked`.
    view = Utils.findRequiredView(source, R.id.content_edit_text, "field 'mEmojiconEditText' and method 'onViewClicked'");
    target.mEmojiconEditText = Utils.castView(view, R.id.content_edit_text, "field 'mEmojiconEditText'", EmojiconEditText.class);
    view2131755350 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mArtworkTextView = Utils.findRequiredViewAsType(source, R.id.artwork_text_view, "field 'mArtworkTextView'", TextView.class);
    target.mArtworkImageView = Utils.findRequiredViewAsType(source, R.id.artwork_main_pic_image_view, "field 'mArtworkImageView'", ImageView.class);
    target.labelText = Utils.findRequiredViewAsType(source, R.id.label_textView, "field 'labelText'", TextView.class);
    // From here on the views are bound only for their click methods and are not stored on the
    // fragment. The local fields are the only references `unbind` can use to detach them.
    view = Utils.findRequiredView(source, R.id.share_image_view, "method 'onShareListener'");
    view2131755233 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareListener();
      }
    });
    // The app bar forwards to the same shared handler as the other clickable views.
    view = Utils.findRequiredView(source, R.id.appbar, "method 'onViewClicked'");
    view2131755450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_text_view, "method 'onViewClicked'");
    view2131755472 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_image_view, "method 'onViewClicked'");
    view2131755465 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the bindings exactly once. `target` is nulled before any field, so a second call hits
   * the check and throws instead of clearing a fragment twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainHomeDetailYipingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields drops its references into a layout that is being
    // discarded.
    target.mBackImageView = null;
    target.mProgress = null;
    target.mPortraitImageView = null;
    target.mNicknameTextView = null;
    target.mContentTextView = null;
    target.mPostTimeTextView = null;
    target.mPostLocationTextView = null;
    target.mPointsTextView = null;
    target.mLikeLayout = null;
    target.mLikeSumLayout = null;
    target.mCommentImageView = null;
    target.mBottomLayout = null;
    target.mCommentLayout = null;
    target.mCommentEmojImageView = null;
    target.mEmojicons = null;
    target.mEmojiconEditText = null;
    target.mViewPager = null;
    target.mTabLayout = null;
    target.mArtworkTextView = null;
    target.mArtworkImageView = null;
    target.labelText = null;

    // Each listener captured `target`. Removing them stops the views from keeping the fragment
    // reachable, and the local reference is then dropped.
    view2131755206.setOnClickListener(null);
    view2131755206 = null;
    view2131755452.setOnClickListener(null);
    view2131755452 = null;
    view2131755468.setOnClickListener(null);
    view2131755468 = null;
    view2131755471.setOnClickListener(null);
    view2131755471 = null;
    view2131755350.setOnClickListener(null);
    view2131755350 = null;
    view2131755233.setOnClickListener(null);
    view2131755233 = null;
    view2131755450.setOnClickListener(null);
    view2131755450 = null;
    view2131755472.setOnClickListener(null);
    view2131755472 = null;
    view2131755465.setOnClickListener(null);
    view2131755465 = null;
  }
}
