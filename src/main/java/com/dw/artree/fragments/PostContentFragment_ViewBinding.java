// Generated code from Butter Knife (the binding butterknife-compiler 8.6.0 makes for PostContentFragment).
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

/**
 * Binds the post composer's views: text views, a grid, an emoji container and an emoji-capable
 * edit text, plus eight click sources that all call onViewClicked. The content box has a click
 * listener and also a TextWatcher that forwards only onTextChanged. Unbind must remove both from
 * that box, which is why the watcher is kept in a field.
 */
public class PostContentFragment_ViewBinding implements Unbinder {
  private PostContentFragment target;
  private View view_back_image_view;
  private View view_pub_text_view;
  private View view_content_edit_text;
  /**
   * Holds the exact watcher instance, because removeTextChangedListener needs the same object that
   * was added.
   */
  private TextWatcher view_content_edit_textTextWatcher;
  private View view_add_image_view;
  private View view_tag_image_view;
  private View view_friend_image_view;
  private View view_emoj_image_view;
  private View view_location_image_view;
  private View view_photo;

  @UiThread
  public PostContentFragment_ViewBinding(final PostContentFragment target, View source) {
    this.target = target;

    View view;
    // Back and publish are both fields and click sources, so each is found untyped, then cast,
    // then kept for its listener.
    view = Utils.findRequiredView(source, R.id.back_image_view, "field 'mBackImageView' and method 'onViewClicked'");
    // Cast to TextView despite the image-like id; castView throws if the layout's view is not a
    // TextView.
    target.mBackImageView = Utils.castView(view, R.id.back_image_view, "field 'mBackImageView'", TextView.class);
    view_back_image_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pub_text_view, "field 'mPubTextView' and method 'onViewClicked'");
    target.mPubTextView = Utils.castView(view, R.id.pub_text_view, "field 'mPubTextView'", TextView.class);
    view_pub_text_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The grid uses a custom ExpandableHeightGridView class, which the layout must declare under
    // grid_view or binding throws.
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mGridView'", ExpandableHeightGridView.class);
    target.mLocationTextView = Utils.findRequiredViewAsType(source, R.id.location_text_view, "field 'mLocationTextView'", TextView.class);
    target.mEmojicons = Utils.findRequiredViewAsType(source, R.id.emojicons, "field 'mEmojicons'", FrameLayout.class);
    // This view has three uses: field, click target and text-change source, all listed in the
    // description used for the missing-view error.
    view = Utils.findRequiredView(source, R.id.content_edit_text, "field 'mContentEditText' and method 'onViewClicked' and method 'onTextChanged'");
    // EmojiconEditText is required here, so a plain EditText in the layout would fail the cast.
    target.mContentEditText = Utils.castView(view, R.id.content_edit_text, "field 'mContentEditText'", EmojiconEditText.class);
    view_content_edit_text = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only onTextChanged is forwarded; the start, before and count values are dropped, so the
    // target sees just the new text.
    view_content_edit_textTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // castParam casts the CharSequence to the parameter type of the target's onTextChanged and
        // throws if it does not fit.
        target.onTextChanged(Utils.castParam(p0, "onTextChanged", 0, "onTextChanged", 0));
      }

      // Left empty: no handler is bound to this callback.
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view_content_edit_textTextWatcher);
    // Bound after the content box; like every other field lookup it throws if the view is missing.
    target.mSelectedTagTextView = Utils.findRequiredViewAsType(source, R.id.selected_tag_text_view, "field 'mSelectedTagTextView'", TextView.class);
    // The add, tag, friend, emoji, location and photo views below are click-only, so their only
    // references are these private fields.
    view = Utils.findRequiredView(source, R.id.add_image_view, "method 'onViewClicked'");
    view_add_image_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_image_view, "method 'onViewClicked'");
    view_tag_image_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.friend_image_view, "method 'onViewClicked'");
    view_friend_image_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.emoj_image_view, "method 'onViewClicked'");
    view_emoj_image_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.location_image_view, "method 'onViewClicked'");
    view_location_image_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last click source; all eight listeners share one handler, which gets the clicked view.
    view = Utils.findRequiredView(source, R.id.photo, "method 'onViewClicked'");
    view_photo = view;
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
    PostContentFragment target = this.target;
    // Clearing target first makes a second unbind throw here instead of reaching the nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectedTagTextView = null;
    target.mContentEditText = null;
    target.mEmojicons = null;
    target.mLocationTextView = null;
    target.mGridView = null;
    target.mPubTextView = null;
    target.mBackImageView = null;
    view_back_image_view.setOnClickListener(null);
    view_back_image_view = null;
    view_pub_text_view.setOnClickListener(null);
    view_pub_text_view = null;
    // Both the click listener and the watcher hold target, so both are removed from the content
    // box.
    view_content_edit_text.setOnClickListener(null);
    ((TextView) view_content_edit_text).removeTextChangedListener(view_content_edit_textTextWatcher);
    // Nulled only after removal, because removeTextChangedListener needed this reference.
    view_content_edit_textTextWatcher = null;
    view_content_edit_text = null;
    view_add_image_view.setOnClickListener(null);
    view_add_image_view = null;
    view_tag_image_view.setOnClickListener(null);
    view_tag_image_view = null;
    view_friend_image_view.setOnClickListener(null);
    view_friend_image_view = null;
    view_emoj_image_view.setOnClickListener(null);
    view_emoj_image_view = null;
    view_location_image_view.setOnClickListener(null);
    view_location_image_view = null;
    view_photo.setOnClickListener(null);
    view_photo = null;
  }
}
