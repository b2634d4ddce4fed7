/*
 * Shows the static photo-posting layout and nothing else; it holds no state, binds no views and
 * registers no listeners.
 */
package com.dw.artree.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dw.artree.R;

public class PostPhotosFragment extends Fragment {

    public PostPhotosFragment() {
    }

    public static PostPhotosFragment newInstance() {
        return new PostPhotosFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post_photos, container, false);

        return view;
    }
}
