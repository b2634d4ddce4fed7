/*
 * Connects CategoryFragment's view fields to views found under the given root. Clicks on the back,
 * skip and finish views go to onViewClicked through click-filtering listeners. unbind removes
 * those listeners and clears the fields.
 */
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dw.artree.R;
import com.hhl.library.FlowTagLayout;
import com.vlonjatg.progressactivity.ProgressRelativeLayout;

public class CategoryFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind. A null value marks the bindings as already cleared.
   */
  private CategoryFragment target;

  /**
   * References to the three clickable views are kept so unbind can detach their listeners.
   */
  private View view2131755206;

  private View view2131755373;

  private View view2131755287;

  @UiThread
  public CategoryFragment_ViewBinding(final CategoryFragment target, View source) {
    this.target = target;

    View view;
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressRelativeLayout.class);
    // Clickable views are looked up and then cast, because the same View is both stored in the
    // field and given a listener.
    view = Utils.findRequiredView(source, R.id.back_image_view, "field 'mBackImageView' and method 'onViewClicked'");
    target.mBackImageView = Utils.castView(view, R.id.back_image_view, "field 'mBackImageView'", ImageView.class);
    view2131755206 = view;
    // A DebouncingOnClickListener drops rapid repeat clicks, so one tap triggers onViewClicked
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mAllFlowTagLayout = Utils.findRequiredViewAsType(source, R.id.all_flow_tag_layout, "field 'mAllFlowTagLayout'", FlowTagLayout.class);
    target.mCommonFlowTagLayout = Utils.findRequiredViewAsType(source, R.id.common_flow_tag_layout, "field 'mCommonFlowTagLayout'", FlowTagLayout.class);
    target.mNormalFlowTagLayout = Utils.findRequiredViewAsType(source, R.id.normal_flow_tag_layout, "field 'mNormalFlowTagLayout'", FlowTagLayout.class);
    target.mTitlebarLayout = Utils.findRequiredViewAsType(source, R.id.titlebarLayout, "field 'mTitlebarLayout'", RelativeLayout.class);
    target.mTipTextView = Utils.findRequiredViewAsType(source, R.id.tip_text_view, "field 'mTipTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.skip_text_view, "field 'mSkipTextView' and method 'onViewClicked'");
    target.mSkipTextView = Utils.castView(view, R.id.skip_text_view, "field 'mSkipTextView'", TextView.class);
    view2131755373 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.finish_text_view, "field 'mFinishTextView' and method 'onViewClicked'");
    target.mFinishTextView = Utils.castView(view, R.id.finish_text_view, "field 'mFinishTextView'", TextView.class);
    view2131755287 = view;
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
    CategoryFragment target = this.target;
    // A second call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after the binding is released.
    target.mProgress = null;
    target.mBackImageView = null;
    target.mAllFlowTagLayout = null;
    target.mCommonFlowTagLayout = null;
    target.mNormalFlowTagLayout = null;
    target.mTitlebarLayout = null;
    target.mTipTextView = null;
    target.mSkipTextView = null;
    target.mFinishTextView = null;

    // Removing each listener drops the anonymous classes that reference the fragment.
    view2131755206.setOnClickListener(null);
    view2131755206 = null;
    view2131755373.setOnClickListener(null);
    view2131755373 = null;
    view2131755287.setOnClickListener(null);
    view2131755287 = null;
  }
}
