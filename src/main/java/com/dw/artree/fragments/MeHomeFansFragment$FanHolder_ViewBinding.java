/*
 * Wires a FanHolder to the views of its row. The constructor looks up the portrait, nickname and
 * operation views in the inflated row and stores them in the holder's fields. It also routes taps
 * on the operation view to the holder's onViewClicked. unbind reverses this by clearing the fields
 * and the click listener, and it may be called only once.
 */
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dw.artree.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MeHomeFansFragment$FanHolder_ViewBinding implements Unbinder {
  private MeHomeFansFragment.FanHolder target;

  private View operImageView;

  @UiThread
  public MeHomeFansFragment$FanHolder_ViewBinding(final MeHomeFansFragment.FanHolder target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception that names the field when the id is missing from the row or
    // the view has another type, so a layout mismatch shows up as soon as the holder is built.
    target.mPortraitImageView = Utils.findRequiredViewAsType(source, R.id.portait_circle_view, "field 'mPortraitImageView'", CircleImageView.class);
    target.mNicknameTextView = Utils.findRequiredViewAsType(source, R.id.nickname_text_view, "field 'mNicknameTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.oper_image_view, "field 'mOperImageView' and method 'onViewClicked'");
    target.mOperImageView = Utils.castView(view, R.id.oper_image_view, "field 'mOperImageView'", ImageView.class);
    // Kept so that unbind can detach the click listener from this same view.
    operImageView = view;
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
    MeHomeFansFragment.FanHolder target = this.target;
    // A second unbind throws instead of clearing twice, because target is nulled before the fields
    // are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPortraitImageView = null;
    target.mNicknameTextView = null;
    target.mOperImageView = null;

    operImageView.setOnClickListener(null);
    operImageView = null;
  }
}
