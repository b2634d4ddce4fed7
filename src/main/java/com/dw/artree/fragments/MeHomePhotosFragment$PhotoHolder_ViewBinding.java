/*
 * Looks up the date label and image grid inside one photo row of MeHomePhotosFragment and stores
 * them in the row holder's fields; unbind nulls them again. The constructor is marked for the UI
 * thread, and unbind works only once.
 */
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dw.artree.R;
import com.dw.artree.cusview.MyGridView;

public class MeHomePhotosFragment$PhotoHolder_ViewBinding implements Unbinder {
  private MeHomePhotosFragment.PhotoHolder target;

  @UiThread
  public MeHomePhotosFragment$PhotoHolder_ViewBinding(MeHomePhotosFragment.PhotoHolder target,
      View source) {
    this.target = target;

    target.mDateTextView = Utils.findRequiredViewAsType(source, R.id.date_text_view, "field 'mDateTextView'", TextView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.image_grid_view, "field 'mGridView'", MyGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeHomePhotosFragment.PhotoHolder target = this.target;
    // Clearing target below makes a second unbind fail here with IllegalStateException instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDateTextView = null;
    target.mGridView = null;
  }
}
