// Generated code from Butter Knife (the binding butterknife-compiler 8.6.0 makes for PostTopicTagsFragment).
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dw.artree.R;
import com.hhl.library.FlowTagLayout;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

/**
 * Fills the tag layout and progress fields of a PostTopicTagsFragment and sends back-button clicks
 * to its onViewClicked.
 */
public class PostTopicTagsFragment_ViewBinding implements Unbinder {
  private PostTopicTagsFragment target;
  /**
   * Kept only so that unbind can detach the back button's listener.
   */
  private View view_back_image_view;

  @UiThread
  public PostTopicTagsFragment_ViewBinding(final PostTopicTagsFragment target, View source) {
    this.target = target;

    View view;
    target.mTagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'mTagLayout'", FlowTagLayout.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressLinearLayout.class);
    // The back button has no fragment field; it is found only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.back_image_view, "method 'onViewClicked'");
    view_back_image_view = view;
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
    PostTopicTagsFragment target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgress = null;
    target.mTagLayout = null;
    view_back_image_view.setOnClickListener(null);
    view_back_image_view = null;
  }
}
