// Generated code from Butter Knife (the binding butterknife-compiler 8.6.0 makes for MeConfigNoticeFragment).
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dw.artree.R;

/**
 * Binds the back image and five notification switches of MeConfigNoticeFragment into its fields
 * and sends every tap on them to the one onViewClicked method, which has to tell the six views
 * apart by the view it receives.
 */
public class MeConfigNoticeFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private MeConfigNoticeFragment target;
  /**
   * Each view_ field keeps a view whose click listener was set, so unbind can remove that
   * listener; the fragment's own fields are cleared separately.
   */
  private View view_backImageView;
  private View view_comment_switch;
  private View view_praise_switch;
  private View view_fans_switch;
  private View view_at_switch;
  private View view_msg_switch;

  @UiThread
  public MeConfigNoticeFragment_ViewBinding(final MeConfigNoticeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is absent, and castView throws it if
    // the view is not an ImageView; the description string goes into that error message.
    view = Utils.findRequiredView(source, R.id.backImageView, "field 'backImageView' and method 'onViewClicked'");
    target.backImageView = Utils.castView(view, R.id.backImageView, "field 'backImageView'", ImageView.class);
    view_backImageView = view;
    // The debounce flag is shared by every debouncing listener and reset by a post to the main
    // thread, so a second tap on any of these views before that post runs is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A SwitchCompat toggles itself before its click listener runs, so onViewClicked can read the
    // new checked state from the switch.
    view = Utils.findRequiredView(source, R.id.comment_switch, "field 'commentSwitch' and method 'onViewClicked'");
    target.commentSwitch = Utils.castView(view, R.id.comment_switch, "field 'commentSwitch'", SwitchCompat.class);
    view_comment_switch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.praise_switch, "field 'praiseSwitch' and method 'onViewClicked'");
    target.praiseSwitch = Utils.castView(view, R.id.praise_switch, "field 'praiseSwitch'", SwitchCompat.class);
    view_praise_switch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fans_switch, "field 'fansSwitch' and method 'onViewClicked'");
    target.fansSwitch = Utils.castView(view, R.id.fans_switch, "field 'fansSwitch'", SwitchCompat.class);
    view_fans_switch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.at_switch, "field 'atSwitch' and method 'onViewClicked'");
    target.atSwitch = Utils.castView(view, R.id.at_switch, "field 'atSwitch'", SwitchCompat.class);
    view_at_switch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_switch, "field 'msgSwitch' and method 'onViewClicked'");
    target.msgSwitch = Utils.castView(view, R.id.msg_switch, "field 'msgSwitch'", SwitchCompat.class);
    view_msg_switch = view;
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
    // Reading then nulling target makes a repeated unbind throw instead of clearing twice.
    MeConfigNoticeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the fragment's view fields are null, so the fragment must not touch them after
    // unbind.
    target.msgSwitch = null;
    target.atSwitch = null;
    target.fansSwitch = null;
    target.praiseSwitch = null;
    target.commentSwitch = null;
    target.backImageView = null;
    // Every listener set in the constructor is removed so none of the six views keeps the fragment
    // reachable.
    view_backImageView.setOnClickListener(null);
    view_backImageView = null;
    view_comment_switch.setOnClickListener(null);
    view_comment_switch = null;
    view_praise_switch.setOnClickListener(null);
    view_praise_switch = null;
    view_fans_switch.setOnClickListener(null);
    view_fans_switch = null;
    view_at_switch.setOnClickListener(null);
    view_at_switch = null;
    view_msg_switch.setOnClickListener(null);
    view_msg_switch = null;
  }
}
