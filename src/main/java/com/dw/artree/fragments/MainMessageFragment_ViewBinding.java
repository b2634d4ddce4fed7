// Generated code from Butter Knife (the binding butterknife-compiler 8.6.0 makes for MainMessageFragment).
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dw.artree.R;
import com.vlonjatg.progressactivity.ProgressRelativeLayout;

/**
 * Binds MainMessageFragment's progress layout and list into its fields and sends taps on the
 * notice image to onViewClicked; unbind reverses each step.
 */
public class MainMessageFragment_ViewBinding implements Unbinder {
  private MainMessageFragment target;
  private View view_notice_image;

  @UiThread
  public MainMessageFragment_ViewBinding(final MainMessageFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, quoting the description text, if the id
    // is missing from source or the view is another type, so a layout without these ids fails at
    // bind time.
    target.processBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'processBar'", ProgressRelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.notice_image, "method 'onViewClicked'");
    view_notice_image = view;
    // The debouncing listener ignores a tap that comes before its re-enable post has run on the
    // main thread, so a quick double tap reaches onViewClicked once.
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
    MainMessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a second unbind call hit the check above and
    // throw.
    this.target = null;

    target.recyclerView = null;
    target.processBar = null;
    view_notice_image.setOnClickListener(null);
    view_notice_image = null;
  }
}
