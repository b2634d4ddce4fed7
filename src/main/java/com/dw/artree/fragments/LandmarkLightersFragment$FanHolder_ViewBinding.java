/*
 * Binds one lighter row's portrait, nickname and light-count views onto a FanHolder, and clears
 * them on unbind. Each lookup uses findRequiredViewAsType, so a row layout missing any of these
 * ids, or holding the wrong view type, fails at binding time rather than at first use.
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

public class LandmarkLightersFragment$FanHolder_ViewBinding implements Unbinder {
  private LandmarkLightersFragment.FanHolder target;

  @UiThread
  public LandmarkLightersFragment$FanHolder_ViewBinding(LandmarkLightersFragment.FanHolder target,
      View source) {
    this.target = target;

    target.mPortraitImageView = Utils.findRequiredViewAsType(source, R.id.portait_circle_view, "field 'mPortraitImageView'", CircleImageView.class);
    target.mNicknameTextView = Utils.findRequiredViewAsType(source, R.id.nickname_text_view, "field 'mNicknameTextView'", TextView.class);
    target.mLightTextView = Utils.findRequiredViewAsType(source, R.id.light_text_view, "field 'mLightTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LandmarkLightersFragment.FanHolder target = this.target;
    // target is nulled before the fields, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPortraitImageView = null;
    target.mNicknameTextView = null;
    target.mLightTextView = null;
  }
}
