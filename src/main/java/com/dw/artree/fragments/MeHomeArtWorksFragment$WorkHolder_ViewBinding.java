/*
 * Binds the views of one artwork row to the holder's fields and sends taps on the remove icon and
 * the main picture to the holder's onViewClicked. The constructor looks up each required view in
 * the row's root view and fails if an id is missing or has the wrong type. The two clickable views
 * are also kept in fields so that unbind can detach their listeners later. unbind clears every
 * binding and may run only once, because a second call finds the target already null and throws.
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

public class MeHomeArtWorksFragment$WorkHolder_ViewBinding implements Unbinder {
  /**
   * Held until unbind and set to null there, which is how a repeated unbind is detected.
   */
  private MeHomeArtWorksFragment.WorkHolder target;

  /**
   * The remove icon, kept only so that unbind can clear its click listener.
   */
  private View view2131755645;

  /**
   * The main picture view, kept for the same reason as the remove icon.
   */
  private View view2131755211;

  @UiThread
  public MeHomeArtWorksFragment$WorkHolder_ViewBinding(final MeHomeArtWorksFragment.WorkHolder target,
      View source) {
    this.target = target;

    View view;
    target.mCertTextView = Utils.findRequiredViewAsType(source, R.id.cert_text_view, "field 'mCertTextView'", TextView.class);
    // The view is fetched as a plain View because this same instance also gets a click listener
    // below; castView then checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.remove_image_view, "field 'mRemoveImageView' and method 'onViewClicked'");
    target.mRemoveImageView = Utils.castView(view, R.id.remove_image_view, "field 'mRemoveImageView'", ImageView.class);
    view2131755645 = view;
    // The debouncing listener filters out rapid repeat taps, so one quick double tap does not open
    // two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_pic_image_view, "field 'mMainPicImageView' and method 'onViewClicked'");
    target.mMainPicImageView = Utils.castView(view, R.id.main_pic_image_view, "field 'mMainPicImageView'", ImageView.class);
    view2131755211 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'mNameTextView'", TextView.class);
    target.mCategoryTextView = Utils.findRequiredViewAsType(source, R.id.category_text_view, "field 'mCategoryTextView'", TextView.class);
    target.mAuthorNameTextView = Utils.findRequiredViewAsType(source, R.id.author_name_text_view, "field 'mAuthorNameTextView'", TextView.class);
    target.mSellTextView = Utils.findRequiredViewAsType(source, R.id.sell_text_view, "field 'mSellTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeHomeArtWorksFragment.WorkHolder target = this.target;
    // Guards against a second unbind after the fields have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCertTextView = null;
    target.mRemoveImageView = null;
    target.mMainPicImageView = null;
    target.mNameTextView = null;
    target.mCategoryTextView = null;
    target.mAuthorNameTextView = null;
    target.mSellTextView = null;

    // Detaching the listeners releases the anonymous listeners, which hold a reference to the
    // holder.
    view2131755645.setOnClickListener(null);
    view2131755645 = null;
    view2131755211.setOnClickListener(null);
    view2131755211 = null;
  }
}
