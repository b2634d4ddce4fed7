/*
 * Connects ExhibitionPostCommentFragment to its layout. The constructor looks up each required
 * view, stores it in the fragment's fields, and sends clicks and text changes to the fragment's
 * handlers. Each view that gets a listener is also kept in a field of its own, so unbind can
 * detach the listener and drop the reference. The fragment obtains this object from
 * ButterKnife.bind in onCreateView.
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

import io.github.rockerhieu.emojicon.EmojiconEditText;

public class ExhibitionPostCommentFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then marks the binding as released.
   */
  private ExhibitionPostCommentFragment target;

  /**
   * One field per view that received a click listener, kept only so unbind can remove that
   * listener.
   */
  private View view2131755206;

  private View view2131755386;

  /**
   * Kept so that unbind can remove this same watcher instance from the editor.
   */
  private TextWatcher view2131755350TextWatcher;

  private View view2131755350;

  private View view2131755381;

  private View view2131755389;

  private View view2131755390;

  private View view2131755391;

  private View view2131755392;

  private View view2131755393;

  /**
   * Each lookup fails when the id is missing from the layout, and the description string names the
   * field and method for that error. Each clickable view gets a debouncing listener that forwards
   * to onViewClicked, which then switches on the view id.
   */
  @UiThread
  public ExhibitionPostCommentFragment_ViewBinding(final ExhibitionPostCommentFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_image_view, "field 'mBackImageView' and method 'onViewClicked'");
    target.mBackImageView = Utils.castView(view, R.id.back_image_view, "field 'mBackImageView'", TextView.class);
    view2131755206 = view;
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
    // The editor carries three bindings: its field, a click handler and a text watcher.
    view = Utils.findRequiredView(source, R.id.content_edit_text, "field 'mContentEditText', method 'onViewClicked', and method 'onTextChanged'");
    target.mContentEditText = Utils.castView(view, R.id.content_edit_text, "field 'mContentEditText'", EmojiconEditText.class);
    view2131755350 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only onTextChanged forwards. The new text is cast to the handler's Editable parameter.
    view2131755350TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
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
    // Views with no handler are found and cast in one step.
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
    target.mSelectedTagTextView = Utils.findRequiredViewAsType(source, R.id.selected_tag_text_view, "field 'mSelectedTagTextView'", TextView.class);
    target.mEmojicons = Utils.findRequiredViewAsType(source, R.id.emojicons, "field 'mEmojicons'", FrameLayout.class);
    // This view and the following picker icons have no field in the fragment. Only their click
    // listeners are bound.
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
    ExhibitionPostCommentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImageView = null;
    target.mPubTextView = null;
    target.mContentEditText = null;
    target.mGridView = null;
    target.mLocationTextView = null;
    target.mSelectedTagTextView = null;
    target.mEmojicons = null;

    view2131755206.setOnClickListener(null);
    view2131755206 = null;
    view2131755386.setOnClickListener(null);
    view2131755386 = null;
    view2131755350.setOnClickListener(null);
    ((TextView) view2131755350).removeTextChangedListener(view2131755350TextWatcher);
    view2131755350TextWatcher = null;
    view2131755350 = null;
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
    view2131755381.setOnClickListener(null);
    view2131755381 = null;
  }
}
