/*
 * Binds one POI list row to its holder: two text views become the holder's title and address
 * fields, and a click on the row's item layout calls the holder's onClicked. unbind clears these
 * fields and detaches the listener, and it throws if it has already been called.
 */
package com.dw.artree.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dw.artree.R;

public class LandmarkEditLocationFragment$PoiItemAdapter$PoiItemHolder_ViewBinding implements Unbinder {
    private LandmarkEditLocationFragment.PoiItemAdapter.PoiItemHolder target;

    private View view2131755643;

    @UiThread
    public LandmarkEditLocationFragment$PoiItemAdapter$PoiItemHolder_ViewBinding(final LandmarkEditLocationFragment.PoiItemAdapter.PoiItemHolder target, View source) {
        this.target = target;

        View view;
        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTextView'", TextView.class);
        target.mAddressTextView = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddressTextView'", TextView.class);
        // The item layout is bound only for its click, so it gets no holder field; the reference
        // is kept here solely so unbind can remove the listener.
        view = Utils.findRequiredView(source, R.id.item_layout, "method 'onClicked'");
        view2131755643 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LandmarkEditLocationFragment.PoiItemAdapter.PoiItemHolder target = this.target;
        // A null target means unbind has already run once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTextView = null;
        target.mAddressTextView = null;

        view2131755643.setOnClickListener(null);
        view2131755643 = null;
    }
}
