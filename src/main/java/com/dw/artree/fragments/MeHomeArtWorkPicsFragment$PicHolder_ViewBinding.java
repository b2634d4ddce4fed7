/*
 * Binds the two ImageViews of one picture grid cell onto a PicHolder and clears them again on
 * unbind; a missing id or a view of another type makes the constructor throw.
 */
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dw.artree.R;

public class MeHomeArtWorkPicsFragment$PicHolder_ViewBinding implements Unbinder {
  private MeHomeArtWorkPicsFragment.PicHolder target;

  @UiThread
  public MeHomeArtWorkPicsFragment$PicHolder_ViewBinding(MeHomeArtWorkPicsFragment.PicHolder target,
      View source) {
    this.target = target;

    target.mPicImageView = Utils.findRequiredViewAsType(source, R.id.pic_image_view, "field 'mPicImageView'", ImageView.class);
    target.mRemoveImageView = Utils.findRequiredViewAsType(source, R.id.remove_image_view, "field 'mRemoveImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeHomeArtWorkPicsFragment.PicHolder target = this.target;
    // Only one unbind per binding: the first call nulls target, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPicImageView = null;
    target.mRemoveImageView = null;
  }
}
