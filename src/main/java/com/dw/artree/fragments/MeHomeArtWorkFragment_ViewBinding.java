/*
 * Looks up the views a MeHomeArtWorkFragment needs inside an inflated layout, stores them in the
 * fragment's fields, and sends clicks on six of those views to the fragment's single onViewClicked
 * method. The constructor does every lookup and all listener wiring at once, so the target's
 * fields are usable as soon as it returns. unbind undoes both steps and may succeed only once per
 * binding. The six clickable views are kept in this object's own fields so their listeners can be
 * detached at that point.
 */
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dw.artree.R;

/**
 * Holds the target only between construction and unbind; a null target marks a binding that has
 * already been cleared.
 */
public class MeHomeArtWorkFragment_ViewBinding implements Unbinder {
  private MeHomeArtWorkFragment target;

  /**
   * Views that received click listeners. Four of them (cancel, finish, size and pics) are not
   * stored on the target at all, and unbind uses these references to remove the listeners.
   */
  private View mainPicView;
  private View categoryLayoutView;
  private View cancelTextView;
  private View finishTextView;
  private View sizeLayoutView;
  private View picsLayoutView;

  @UiThread
  public MeHomeArtWorkFragment_ViewBinding(final MeHomeArtWorkFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException quoting the description text when the id is
    // absent from the layout, and castView throws when the view is not an ImageView, so a layout
    // mismatch fails here rather than later.
    view = Utils.findRequiredView(source, R.id.main_pic_image_view, "field 'mMainPicImageView' and method 'onViewClicked'");
    target.mMainPicImageView = Utils.castView(view, R.id.main_pic_image_view, "field 'mMainPicImageView'", ImageView.class);
    mainPicView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still
    // pending, so a double tap does not run onViewClicked twice. Every listener forwards the
    // tapped view, and the fragment tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in one call.
    target.mArtworkEditText = Utils.findRequiredViewAsType(source, R.id.artwork_edit_text, "field 'mArtworkEditText'", EditText.class);
    target.mAuthorEditText = Utils.findRequiredViewAsType(source, R.id.author_edit_text, "field 'mAuthorEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.category_layout, "field 'mCategoryLayout' and method 'onViewClicked'");
    target.mCategoryLayout = Utils.castView(view, R.id.category_layout, "field 'mCategoryLayout'", RelativeLayout.class);
    categoryLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCategoryTextView = Utils.findRequiredViewAsType(source, R.id.category_text_view, "field 'mCategoryTextView'", TextView.class);
    target.mSizeTextView = Utils.findRequiredViewAsType(source, R.id.size_text_view, "field 'mSizeTextView'", TextView.class);
    target.mSellSwitchCompat = Utils.findRequiredViewAsType(source, R.id.sell_switch_compat, "field 'mSellSwitchCompat'", SwitchCompat.class);
    target.mPriceLayout = Utils.findRequiredViewAsType(source, R.id.price_layout, "field 'mPriceLayout'", RelativeLayout.class);
    target.mPriceEditText = Utils.findRequiredViewAsType(source, R.id.price_edit_text, "field 'mPriceEditText'", EditText.class);
    target.mCreatingYearEditText = Utils.findRequiredViewAsType(source, R.id.creating_year_edit_text, "field 'mCreatingYearEditText'", EditText.class);
    target.mEditCountEditText = Utils.findRequiredViewAsType(source, R.id.edit_count_edit_text, "field 'mEditCountEditText'", EditText.class);
    target.mEditNoEditText = Utils.findRequiredViewAsType(source, R.id.edit_no_edit_text, "field 'mEditNoEditText'", EditText.class);
    target.mPicsCountTextView = Utils.findRequiredViewAsType(source, R.id.pics_count_text_view, "field 'mPicsCountTextView'", TextView.class);
    target.mHasCertSwitchCompat = Utils.findRequiredViewAsType(source, R.id.has_cert_switch_compat, "field 'mHasCertSwitchCompat'", SwitchCompat.class);
    target.mCerNoLayout = Utils.findRequiredViewAsType(source, R.id.cer_no_layout, "field 'mCerNoLayout'", RelativeLayout.class);
    target.mCertNoEditText = Utils.findRequiredViewAsType(source, R.id.cert_no_edit_text, "field 'mCertNoEditText'", EditText.class);
    target.mIntroEditText = Utils.findRequiredViewAsType(source, R.id.intro_edit_text, "field 'mIntroEditText'", EditText.class);
    // The cancel, finish, size and pics views get listeners but no target field, so onViewClicked
    // receives them only as its argument.
    view = Utils.findRequiredView(source, R.id.cancel_text_view, "method 'onViewClicked'");
    cancelTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.finishTextView, "method 'onViewClicked'");
    finishTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.size_layout, "method 'onViewClicked'");
    sizeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pics_layout, "method 'onViewClicked'");
    picsLayoutView = view;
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
    MeHomeArtWorkFragment target = this.target;
    // A second unbind fails here instead of quietly writing null into fields that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so any repeat call hits the check above.
    this.target = null;

    // Dropping the view references lets the fragment outlive its view hierarchy without holding on
    // to it.
    target.mMainPicImageView = null;
    target.mArtworkEditText = null;
    target.mAuthorEditText = null;
    target.mCategoryLayout = null;
    target.mCategoryTextView = null;
    target.mSizeTextView = null;
    target.mSellSwitchCompat = null;
    target.mPriceLayout = null;
    target.mPriceEditText = null;
    target.mCreatingYearEditText = null;
    target.mEditCountEditText = null;
    target.mEditNoEditText = null;
    target.mPicsCountTextView = null;
    target.mHasCertSwitchCompat = null;
    target.mCerNoLayout = null;
    target.mCertNoEditText = null;
    target.mIntroEditText = null;

    // Each anonymous listener captures the fragment, so detaching them stops the views from
    // keeping the fragment reachable or calling it after unbind.
    mainPicView.setOnClickListener(null);
    mainPicView = null;
    categoryLayoutView.setOnClickListener(null);
    categoryLayoutView = null;
    cancelTextView.setOnClickListener(null);
    cancelTextView = null;
    finishTextView.setOnClickListener(null);
    finishTextView = null;
    sizeLayoutView.setOnClickListener(null);
    sizeLayoutView = null;
    picsLayoutView.setOnClickListener(null);
    picsLayoutView = null;
  }
}
