/*
 * Fragment that shows the fragment_landmark_add_stuff layout and nothing more. newInstance takes
 * no arguments, and onCreateView holds no logic of its own.
 */
package com.dw.artree.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dw.artree.R;

public class LandmarkAddStuffFragment extends Fragment {
    public static LandmarkAddStuffFragment newInstance() {
        return new LandmarkAddStuffFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to the container, since the fragment manager adds the
        // returned view itself.
        View view = inflater.inflate(R.layout.fragment_landmark_add_stuff, container, false);
        return view;
    }
}
