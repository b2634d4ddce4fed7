// Generated code from Butter Knife (the binding butterknife-compiler 8.6.0 makes for MeHomeArtCollectionsEditFragment).
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dw.artree.R;

/**
 * Binds MeHomeArtCollectionsEditFragment's title, name input and four option text views into
 * fields, and sends taps on those four options plus the back image and finish text to the
 * fragment's onclick method, six click targets in all.
 */
public class MeHomeArtCollectionsEditFragment_ViewBinding implements Unbinder {
  private MeHomeArtCollectionsEditFragment target;
  /**
   * One field per clickable view so unbind can detach each listener; back and finish are held only
   * here, not in fragment fields.
   */
  private View view_all_text_view;
  private View view_friend_text_view;
  private View view_me_text_view;
  private View view_remove_text_view;
  private View view_backImageView;
  private View view_finishTextView;

  @UiThread
  public MeHomeArtCollectionsEditFragment_ViewBinding(final MeHomeArtCollectionsEditFragment target, View source) {
    this.target = target;

    View view;
    // Title and name input get no listener, so unbind only nulls them.
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'mTitleTextView'", TextView.class);
    target.mNameEditText = Utils.findRequiredViewAsType(source, R.id.name_edit_text, "field 'mNameEditText'", EditText.class);
    // The all, friend, me and remove views each get a field and a click route; onclick must tell
    // them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.all_text_view, "field 'mAllTextView' and method 'onclick'");
    target.mAllTextView = Utils.castView(view, R.id.all_text_view, "field 'mAllTextView'", TextView.class);
    view_all_text_view = view;
    // The debounce flag is shared across every debouncing listener, so a second tap on any of the
    // six views before the main thread re-enables clicks is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.friend_text_view, "field 'mFriendTextView' and method 'onclick'");
    target.mFriendTextView = Utils.castView(view, R.id.friend_text_view, "field 'mFriendTextView'", TextView.class);
    view_friend_text_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_text_view, "field 'mMeTextView' and method 'onclick'");
    target.mMeTextView = Utils.castView(view, R.id.me_text_view, "field 'mMeTextView'", TextView.class);
    view_me_text_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.remove_text_view, "field 'mRemoveTextView' and method 'onclick'");
    target.mRemoveTextView = Utils.castView(view, R.id.remove_text_view, "field 'mRemoveTextView'", TextView.class);
    view_remove_text_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // Found only to attach a click; a missing id still throws IllegalStateException whose message
    // names the onclick method.
    view = Utils.findRequiredView(source, R.id.backImageView, "method 'onclick'");
    view_backImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.finishTextView, "method 'onclick'");
    view_finishTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeHomeArtCollectionsEditFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Six fragment fields are nulled, then six listeners are removed; the sets differ because back
    // and finish have no fields and title and name have no listeners.
    target.mRemoveTextView = null;
    target.mMeTextView = null;
    target.mFriendTextView = null;
    target.mAllTextView = null;
    target.mNameEditText = null;
    target.mTitleTextView = null;
    view_all_text_view.setOnClickListener(null);
    view_all_text_view = null;
    view_friend_text_view.setOnClickListener(null);
    view_friend_text_view = null;
    view_me_text_view.setOnClickListener(null);
    view_me_text_view = null;
    view_remove_text_view.setOnClickListener(null);
    view_remove_text_view = null;
    view_backImageView.setOnClickListener(null);
    view_backImageView = null;
    view_finishTextView.setOnClickListener(null);
    view_finishTextView = null;
  }
}
