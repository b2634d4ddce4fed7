/*
 * Connects a CollectionHolder to its item view. The constructor looks up the image, name and size
 * views by id, stores them in the holder, and routes taps on the item layout to the holder's
 * onViewClicked. unbind clears those fields and the listener. A second unbind call throws
 * IllegalStateException.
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

public class MeHomeArtCollectionsFragment$CollectionHolder_ViewBinding implements Unbinder {
  private MeHomeArtCollectionsFragment.CollectionHolder target;

  /**
   * Kept so that unbind can detach the listener set in the constructor.
   */
  private View view2131755643;

  @UiThread
  public MeHomeArtCollectionsFragment$CollectionHolder_ViewBinding(final MeHomeArtCollectionsFragment.CollectionHolder target, View source) {
    this.target = target;

    View view;
    target.mMainPicImageView = Utils.findRequiredViewAsType(source, R.id.main_pic_image_view, "field 'mMainPicImageView'", ImageView.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'mNameTextView'", TextView.class);
    target.mSizeTextView = Utils.findRequiredViewAsType(source, R.id.size_text_view, "field 'mSizeTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_layout, "method 'onViewClicked'");
    view2131755643 = view;
    // DebouncingOnClickListener passes the tap on through doClick and drops rapid repeat taps.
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
    MeHomeArtCollectionsFragment.CollectionHolder target = this.target;
    // target also works as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainPicImageView = null;
    target.mNameTextView = null;
    target.mSizeTextView = null;

    view2131755643.setOnClickListener(null);
    view2131755643 = null;
  }
}
