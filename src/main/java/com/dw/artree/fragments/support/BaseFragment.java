package com.dw.artree.fragments.support;

import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the old fragments: bindView binds the views annotated in the subclass to the fragment's
 * view (subclasses unbind through unbinder).
 */
public abstract class BaseFragment extends Fragment {

    protected Unbinder unbinder;

    protected View bindView(View view) {
        unbinder = ButterKnife.bind(this, view);
        return view;
    }
}
