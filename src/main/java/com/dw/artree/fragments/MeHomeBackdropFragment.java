/*
 * Displays the me-home backdrop layout as a fragment, with no state or logic of its own;
 * newInstance only constructs it.
 */
package com.dw.artree.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dw.artree.R;

public class MeHomeBackdropFragment extends Fragment {
    public static MeHomeBackdropFragment newInstance() { return new MeHomeBackdropFragment(); }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_me_home_backdrop, container, false);

        return v;
    }
}
