// Generated code from Butter Knife (the binding butterknife-compiler 8.6.0 makes for MeHomeArtCollectionsFragment).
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
 * Binds the list and the add-collections button of MeHomeArtCollectionsFragment, with the button's
 * taps going to onViewClicked.
 */
public class MeHomeArtCollectionsFragment_ViewBinding implements Unbinder {
  private MeHomeArtCollectionsFragment target;
  private View view_add_collections_button;

  @UiThread
  public MeHomeArtCollectionsFragment_ViewBinding(final MeHomeArtCollectionsFragment target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if recycler_view is missing or is not a RecyclerView, so the
    // layout must provide it.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_collections_button, "field 'mCollectionsButton' and method 'onViewClicked'");
    // Stored as a TextView; castView accepts any TextView subclass, such as a Button, for this id.
    target.mCollectionsButton = Utils.castView(view, R.id.add_collections_button, "field 'mCollectionsButton'", TextView.class);
    view_add_collections_button = view;
    // Debounced: a tap that comes before the main thread runs the shared re-enable post is
    // dropped, so a double tap adds once.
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
    MeHomeArtCollectionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so a second unbind throws.
    this.target = null;

    target.mCollectionsButton = null;
    target.mRecyclerView = null;
    view_add_collections_button.setOnClickListener(null);
    view_add_collections_button = null;
  }
}
