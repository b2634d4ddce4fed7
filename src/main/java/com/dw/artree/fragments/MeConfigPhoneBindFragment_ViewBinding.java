// Generated code from Butter Knife (the binding butterknife-compiler 8.6.0 makes for MeConfigPhoneBindFragment).
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dw.artree.R;

/**
 * Binds MeConfigPhoneBindFragment's send-code control, bind button, two text inputs and back
 * image, and routes a tap on any of these five views to onViewClicked.
 */
public class MeConfigPhoneBindFragment_ViewBinding implements Unbinder {
  private MeConfigPhoneBindFragment target;
  private View view_sendVerifyCodeButton;
  private View view_bindMobileButton;
  private View view_mobileEditText;
  private View view_verifyCodeEditText;
  private View view_backImageView;

  @UiThread
  public MeConfigPhoneBindFragment_ViewBinding(final MeConfigPhoneBindFragment target, View source) {
    // Kept until unbind; a null value there means the binding was already cleared.
    this.target = target;

    View view;
    // castView only checks the view against TextView, so any TextView subclass, a Button included,
    // is accepted for this id.
    view = Utils.findRequiredView(source, R.id.sendVerifyCodeButton, "field 'sendVerifyCodeBtn' and method 'onViewClicked'");
    target.sendVerifyCodeBtn = Utils.castView(view, R.id.sendVerifyCodeButton, "field 'sendVerifyCodeBtn'", TextView.class);
    view_sendVerifyCodeButton = view;
    // The debounce flag is shared by all debouncing listeners, so a tap on one of these views just
    // after a tap on another is dropped until the main thread runs the re-enable post.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bindMobileButton, "field 'bindMobileBtn' and method 'onViewClicked'");
    target.bindMobileBtn = Utils.castView(view, R.id.bindMobileButton, "field 'bindMobileBtn'", Button.class);
    view_bindMobileButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two text inputs are found, cast to EditText and given the same click route as the
    // buttons.
    view = Utils.findRequiredView(source, R.id.mobileEditText, "field 'mobileEditText' and method 'onViewClicked'");
    target.mobileEditText = Utils.castView(view, R.id.mobileEditText, "field 'mobileEditText'", EditText.class);
    view_mobileEditText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.verifyCodeEditText, "field 'verifyCodeEditText' and method 'onViewClicked'");
    target.verifyCodeEditText = Utils.castView(view, R.id.verifyCodeEditText, "field 'verifyCodeEditText'", EditText.class);
    view_verifyCodeEditText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back image is found only for its click; no fragment field holds it, so unbind clears
    // just its listener.
    view = Utils.findRequiredView(source, R.id.backImageView, "method 'onViewClicked'");
    view_backImageView = view;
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
    // A second unbind finds target null and throws IllegalStateException.
    MeConfigPhoneBindFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Four fragment fields are nulled; the fifth bound view, the back image, was never stored in a
    // field.
    target.verifyCodeEditText = null;
    target.mobileEditText = null;
    target.bindMobileBtn = null;
    target.sendVerifyCodeBtn = null;
    // Listeners are removed from all five views so none keeps the fragment reachable through the
    // anonymous click class.
    view_sendVerifyCodeButton.setOnClickListener(null);
    view_sendVerifyCodeButton = null;
    view_bindMobileButton.setOnClickListener(null);
    view_bindMobileButton = null;
    view_mobileEditText.setOnClickListener(null);
    view_mobileEditText = null;
    view_verifyCodeEditText.setOnClickListener(null);
    view_verifyCodeEditText = null;
    view_backImageView.setOnClickListener(null);
    view_backImageView = null;
  }
}
