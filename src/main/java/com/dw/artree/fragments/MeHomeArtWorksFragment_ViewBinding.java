// Generated code from Butter Knife (the binding butterknife-compiler 8.6.0 makes for MeHomeArtWorksFragment).
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dw.artree.R;

/**
 * Binds MeHomeArtWorksFragment's title, finish and upload text views and list into fields, and
 * sends taps on finish, upload and the back image to onViewClicked.
 */
public class MeHomeArtWorksFragment_ViewBinding implements Unbinder {
  private MeHomeArtWorksFragment target;
  private View view_finishTextView;
  private View view_upload_text_view;
  private View view_backImageView;

  @UiThread
  public MeHomeArtWorksFragment_ViewBinding(final MeHomeArtWorksFragment target, View source) {
    this.target = target;

    View view;
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'mTitleTextView'", TextView.class);
    // The view is found once and used both as the field value and the click source; the
    // description names both uses, so an error says which binding failed.
    view = Utils.findRequiredView(source, R.id.finishTextView, "field 'mFinishTextView' and method 'onViewClicked'");
    target.mFinishTextView = Utils.castView(view, R.id.finishTextView, "field 'mFinishTextView'", TextView.class);
    view_finishTextView = view;
    // Debounced with a static flag reset by a main-thread post, so rapid taps across finish,
    // upload and back reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_text_view, "field 'mUploadTextView' and method 'onViewClicked'");
    target.mUploadTextView = Utils.castView(view, R.id.upload_text_view, "field 'mUploadTextView'", TextView.class);
    view_upload_text_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Lookups run in this order and the first failure throws, so it decides which missing id is
    // reported.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // The back image is bound only for its click and has no fragment field.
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
    MeHomeArtWorksFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so a repeated unbind throws.
    this.target = null;

    // Fields are nulled in reverse order of binding, then the three listeners are removed.
    target.mRecyclerView = null;
    target.mUploadTextView = null;
    target.mFinishTextView = null;
    target.mTitleTextView = null;
    view_finishTextView.setOnClickListener(null);
    view_finishTextView = null;
    view_upload_text_view.setOnClickListener(null);
    view_upload_text_view = null;
    view_backImageView.setOnClickListener(null);
    view_backImageView = null;
  }
}
