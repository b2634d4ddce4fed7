/*
 * Wires a PostCommentLongFragment to its inflated layout. The constructor looks up each required
 * view in source and stores the typed views in the fragment's fields. It also routes clicks on
 * four views, and text edits in the content editor, to the fragment's onViewClicked and
 * onTextChanged. Each view that gets a listener is also kept in a field of its own, so unbind can
 * detach those listeners later. unbind clears both the fragment fields and the held views, and a
 * second call throws.
 */
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dw.artree.R;

import io.github.rockerhieu.emojicon.EmojiconEditText;

public class PostCommentLongFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value is what marks the bindings as already cleared.
   */
  private PostCommentLongFragment target;

  /**
   * Held only so unbind can remove the click listener from the back image view.
   */
  private View view2131755206;

  private View view2131755386;

  private View view2131755350;

  /**
   * Kept so the same watcher instance can be removed from the content editor in unbind.
   */
  private TextWatcher view2131755350TextWatcher;

  private View view2131755392;

  @UiThread
  public PostCommentLongFragment_ViewBinding(final PostCommentLongFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from source; the string only names the field and
    // method in that failure message.
    view = Utils.findRequiredView(source, R.id.back_image_view, "field 'mBackImageView' and method 'onViewClicked'");
    target.mBackImageView = Utils.castView(view, R.id.back_image_view, "field 'mBackImageView'", ImageView.class);
    view2131755206 = view;
    // DebouncingOnClickListener forwards to doClick, so rapid repeated taps are collapsed before
    // they reach the fragment.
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
    target.mEmojicons = Utils.findRequiredViewAsType(source, R.id.emojicons, "field 'mEmojicons'", FrameLayout.class);
    target.noTimelineCheckbox = Utils.findRequiredViewAsType(source, R.id.no_timeline_checkbox, "field 'noTimelineCheckbox'", CheckBox.class);
    // The content editor gets both a click listener and a text watcher, so it is held in
    // view2131755350 and its watcher sits in a separate field.
    view = Utils.findRequiredView(source, R.id.content_edit_text, "field 'mContentEditText', method 'onViewClicked', and method 'onTextChanged'");
    target.mContentEditText = Utils.castView(view, R.id.content_edit_text, "field 'mContentEditText'", EmojiconEditText.class);
    view2131755350 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view2131755350TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged is forwarded; the CharSequence is cast to Editable because the
        // fragment method takes an Editable, and the other two callbacks do nothing.
        target.onTextChanged(Utils.<Editable>castParam(p0, "onTextChanged", 0, "onTextChanged", 0));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131755350TextWatcher);
    target.mWordsCountTextView = Utils.findRequiredViewAsType(source, R.id.words_count_text_view, "field 'mWordsCountTextView'", TextView.class);
    // The emoji button has no field in the fragment; it is looked up only to attach the click
    // listener.
    view = Utils.findRequiredView(source, R.id.emoj_image_view, "method 'onViewClicked'");
    view2131755392 = view;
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
    PostCommentLongFragment target = this.target;
    // Checking before clearing makes a second unbind fail at once instead of dereferencing null
    // view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackImageView = null;
    target.mPubTextView = null;
    target.mEmojicons = null;
    target.noTimelineCheckbox = null;
    target.mContentEditText = null;
    target.mWordsCountTextView = null;

    view2131755206.setOnClickListener(null);
    view2131755206 = null;
    view2131755386.setOnClickListener(null);
    view2131755386 = null;
    // Both the click listener and the watcher are removed from the content editor before its
    // reference is dropped.
    view2131755350.setOnClickListener(null);
    ((TextView) view2131755350).removeTextChangedListener(view2131755350TextWatcher);
    view2131755350TextWatcher = null;
    view2131755350 = null;
    view2131755392.setOnClickListener(null);
    view2131755392 = null;
  }
}
