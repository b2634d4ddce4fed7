/*
 * Binds a FanHolder's portrait and nickname views from its item layout and clears them again. The
 * constructor finds each view by id in the source view and throws, naming the field, if a view is
 * missing or of the wrong type. unbind then drops the target and both fields.
 */
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dw.artree.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class LandmarkWorkersFragment$FanHolder_ViewBinding implements Unbinder {
  private LandmarkWorkersFragment.FanHolder target;

  @UiThread
  public LandmarkWorkersFragment$FanHolder_ViewBinding(LandmarkWorkersFragment.FanHolder target, View source) {
    this.target = target;

    target.mPortraitImageView = Utils.findRequiredViewAsType(source, R.id.portait_circle_view, "field 'mPortraitImageView'", CircleImageView.class);
    target.mNicknameTextView = Utils.findRequiredViewAsType(source, R.id.nickname_text_view, "field 'mNicknameTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LandmarkWorkersFragment.FanHolder target = this.target;
    // Unbinding works only once per binding: a second call finds the target already null and
    // throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPortraitImageView = null;
    target.mNicknameTextView = null;
  }
}
