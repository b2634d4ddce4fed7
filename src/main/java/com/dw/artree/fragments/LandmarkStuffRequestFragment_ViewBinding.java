// Generated code from Butter Knife (the binding butterknife-compiler 8.6.0 makes for LandmarkStuffRequestFragment).
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dw.artree.R;

/**
 * Wires seven views of LandmarkStuffRequestFragment, including its three text inputs, each both
 * into a field and onto the shared onViewClicked handler.
 */
public class LandmarkStuffRequestFragment_ViewBinding implements Unbinder {
  private LandmarkStuffRequestFragment target;
  /**
   * The view_* fields keep each clickable view only so unbind can detach its listener.
   */
  private View view_back_image_view;
  private View view_submit_text_view;
  private View view_realname_text_view;
  private View view_idcard_text_view;
  private View view_phone_text_view;
  private View view_upload_text_view;
  private View view_preview_iamge_view;

  @UiThread
  public LandmarkStuffRequestFragment_ViewBinding(final LandmarkStuffRequestFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and castView then throws
    // IllegalStateException if the view is not the named class, e.g. an ImageView field whose id
    // sits on a TextView. The quoted descriptions only feed these error messages.
    view = Utils.findRequiredView(source, R.id.back_image_view, "field 'backImageView' and method 'onViewClicked'");
    target.backImageView = Utils.castView(view, R.id.back_image_view, "field 'backImageView'", ImageView.class);
    view_back_image_view = view;
    // Debounced: a second click arriving before the main thread re-enables clicks is dropped. The
    // clicked view is passed on, so one handler can serve all seven views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_text_view, "field 'submitTextView' and method 'onViewClicked'");
    target.submitTextView = Utils.castView(view, R.id.submit_text_view, "field 'submitTextView'", TextView.class);
    view_submit_text_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.realname_text_view, "field 'realnameTextView' and method 'onViewClicked'");
    // Bound as EditText, so touching this input also calls onViewClicked with it.
    target.realnameTextView = Utils.castView(view, R.id.realname_text_view, "field 'realnameTextView'", EditText.class);
    view_realname_text_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.idcard_text_view, "field 'idcardTextView' and method 'onViewClicked'");
    target.idcardTextView = Utils.castView(view, R.id.idcard_text_view, "field 'idcardTextView'", EditText.class);
    view_idcard_text_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_text_view, "field 'phoneTextView' and method 'onViewClicked'");
    target.phoneTextView = Utils.castView(view, R.id.phone_text_view, "field 'phoneTextView'", EditText.class);
    view_phone_text_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_text_view, "field 'uploadTextView' and method 'onViewClicked'");
    target.uploadTextView = Utils.castView(view, R.id.upload_text_view, "field 'uploadTextView'", TextView.class);
    view_upload_text_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.preview_iamge_view, "field 'mPreviewImageView' and method 'onViewClicked'");
    target.mPreviewImageView = Utils.castView(view, R.id.preview_iamge_view, "field 'mPreviewImageView'", ImageView.class);
    view_preview_iamge_view = view;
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
    LandmarkStuffRequestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPreviewImageView = null;
    target.uploadTextView = null;
    target.phoneTextView = null;
    target.idcardTextView = null;
    target.realnameTextView = null;
    target.submitTextView = null;
    target.backImageView = null;
    view_back_image_view.setOnClickListener(null);
    view_back_image_view = null;
    view_submit_text_view.setOnClickListener(null);
    view_submit_text_view = null;
    view_realname_text_view.setOnClickListener(null);
    view_realname_text_view = null;
    view_idcard_text_view.setOnClickListener(null);
    view_idcard_text_view = null;
    view_phone_text_view.setOnClickListener(null);
    view_phone_text_view = null;
    view_upload_text_view.setOnClickListener(null);
    view_upload_text_view = null;
    view_preview_iamge_view.setOnClickListener(null);
    view_preview_iamge_view = null;
  }
}
