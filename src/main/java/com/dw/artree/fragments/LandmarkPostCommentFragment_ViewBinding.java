/*
 * Binds the fragment's views from an inflated root view, wires their click and text-change events
 * to the fragment, and undoes all of it in unbind. The constructor looks up each required view by
 * id, casts it to the field's type and stores it into the target fragment. It keeps its own
 * reference to each view that got a listener. Every click listener calls the same
 * target.onViewClicked, so the fragment tells the views apart by id; the content edit text also
 * forwards onTextChanged. unbind works once after construction; a second call throws because
 * target is already null.
 */
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dw.artree.R;
import com.dw.library.ExpandableHeightGridView;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import io.github.rockerhieu.emojicon.EmojiconEditText;

public class LandmarkPostCommentFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views and events; unbind sets it to null, which is how a repeated
   * unbind is detected.
   */
  private LandmarkPostCommentFragment target;

  /**
   * Views that got a listener are kept only so unbind can detach those listeners; each is non-null
   * from construction until unbind.
   */
  private View view2131755206;

  private View view2131755386;

  private View view2131755350;

  /**
   * The watcher instance is kept because removeTextChangedListener must be given the same object
   * that was added.
   */
  private TextWatcher view2131755350TextWatcher;

  private View view2131755381;

  private View view2131755389;

  private View view2131755390;

  private View view2131755391;

  private View view2131755392;

  private View view2131755393;

  @UiThread
  public LandmarkPostCommentFragment_ViewBinding(final LandmarkPostCommentFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source, and the description string names
    // the field and method in that error; castView then checks the view against the field's type.
    view = Utils.findRequiredView(source, R.id.back_image_view, "field 'mBackImageView' and method 'onViewClicked'");
    target.mBackImageView = Utils.castView(view, R.id.back_image_view, "field 'mBackImageView'", TextView.class);
    view2131755206 = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, so a double
    // tap does not run onViewClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pub_text_view, "field 'mPubTextView' and method 'onViewClicked'");
    target.mPubTextView = Utils.castView(view, R.id.pub_text_view, "field 'mPubTextView'", TextView.class);
    view2131755386 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.content_edit_text, "field 'mContentEditText', method 'onViewClicked', and method 'onTextChanged'");
    target.mContentEditText = Utils.castView(view, R.id.content_edit_text, "field 'mContentEditText'", EmojiconEditText.class);
    view2131755350 = view;
    // This view gets both a click listener and a text watcher; onViewClicked sees it by its id
    // like every other clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view2131755350TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged is forwarded, with the text cast by castParam to the parameter type
        // of the fragment's method; the start, before and count arguments are dropped and the
        // other two callbacks do nothing.
        target.onTextChanged(Utils.castParam(p0, "onTextChanged", 0, "onTextChanged", 0));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131755350TextWatcher);
    // Found and type-checked in one step; it has no listener, so no binding field is kept for it.
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mGridView'", ExpandableHeightGridView.class);
    view = Utils.findRequiredView(source, R.id.location_text_view, "field 'mLocationTextView' and method 'onViewClicked'");
    target.mLocationTextView = Utils.castView(view, R.id.location_text_view, "field 'mLocationTextView'", TextView.class);
    view2131755381 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views are only assigned to fragment fields and get no listener, so unbind only has to
    // null the fields.
    target.mSelectedTagTextView = Utils.findRequiredViewAsType(source, R.id.selected_tag_text_view, "field 'mSelectedTagTextView'", TextView.class);
    target.mEmojicons = Utils.findRequiredViewAsType(source, R.id.emojicons, "field 'mEmojicons'", FrameLayout.class);
    target.surroundingsRatingBar = Utils.findRequiredViewAsType(source, R.id.surroundings_rating_bar, "field 'surroundingsRatingBar'", SimpleRatingBar.class);
    target.facilitiesRatingBar = Utils.findRequiredViewAsType(source, R.id.facilities_rating_bar, "field 'facilitiesRatingBar'", SimpleRatingBar.class);
    target.serviceRatingBar = Utils.findRequiredViewAsType(source, R.id.service_rating_bar, "field 'serviceRatingBar'", SimpleRatingBar.class);
    target.trafficRatingBar = Utils.findRequiredViewAsType(source, R.id.traffic_rating_bar, "field 'trafficRatingBar'", SimpleRatingBar.class);
    target.expirenceRatingBar = Utils.findRequiredViewAsType(source, R.id.expirence_rating_bar, "field 'expirenceRatingBar'", SimpleRatingBar.class);
    target.surroundingsTextView = Utils.findRequiredViewAsType(source, R.id.surroundings_text_view, "field 'surroundingsTextView'", TextView.class);
    target.facilitiesTextView = Utils.findRequiredViewAsType(source, R.id.facilities_text_view, "field 'facilitiesTextView'", TextView.class);
    target.serviceTextView = Utils.findRequiredViewAsType(source, R.id.service_text_view, "field 'serviceTextView'", TextView.class);
    target.trafficTextView = Utils.findRequiredViewAsType(source, R.id.traffic_text_view, "field 'trafficTextView'", TextView.class);
    target.expirenceTextView = Utils.findRequiredViewAsType(source, R.id.expirence_text_view, "field 'expirenceTextView'", TextView.class);
    // The add, tag, friend, emoji and location image views have no fragment field, only a click
    // listener; their views are kept in binding fields solely for unbind.
    view = Utils.findRequiredView(source, R.id.add_image_view, "method 'onViewClicked'");
    view2131755389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_image_view, "method 'onViewClicked'");
    view2131755390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.friend_image_view, "method 'onViewClicked'");
    view2131755391 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.emoj_image_view, "method 'onViewClicked'");
    view2131755392 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.location_image_view, "method 'onViewClicked'");
    view2131755393 = view;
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
    LandmarkPostCommentFragment target = this.target;
    // Guards against a second unbind, since the fields below were already cleared and the listener
    // views nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer refers to the fragment once unbind
    // returns.
    this.target = null;

    // Nulling the fragment's view fields lets the view tree be released even though the fragment
    // object lives on.
    target.mBackImageView = null;
    target.mPubTextView = null;
    target.mContentEditText = null;
    target.mGridView = null;
    target.mLocationTextView = null;
    target.mSelectedTagTextView = null;
    target.mEmojicons = null;
    target.surroundingsRatingBar = null;
    target.facilitiesRatingBar = null;
    target.serviceRatingBar = null;
    target.trafficRatingBar = null;
    target.expirenceRatingBar = null;
    target.surroundingsTextView = null;
    target.facilitiesTextView = null;
    target.serviceTextView = null;
    target.trafficTextView = null;
    target.expirenceTextView = null;

    // Removing each listener drops the view's reference to the anonymous listener, which holds the
    // fragment through the captured target.
    view2131755206.setOnClickListener(null);
    view2131755206 = null;
    view2131755386.setOnClickListener(null);
    view2131755386 = null;
    // The watcher is removed before its field is nulled, because removal needs that same instance.
    view2131755350.setOnClickListener(null);
    ((TextView) view2131755350).removeTextChangedListener(view2131755350TextWatcher);
    view2131755350TextWatcher = null;
    view2131755350 = null;
    view2131755381.setOnClickListener(null);
    view2131755381 = null;
    view2131755389.setOnClickListener(null);
    view2131755389 = null;
    view2131755390.setOnClickListener(null);
    view2131755390 = null;
    view2131755391.setOnClickListener(null);
    view2131755391 = null;
    view2131755392.setOnClickListener(null);
    view2131755392 = null;
    view2131755393.setOnClickListener(null);
    view2131755393 = null;
  }
}
