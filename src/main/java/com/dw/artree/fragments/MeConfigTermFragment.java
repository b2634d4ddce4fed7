/*
 * Inflates a page holding a WebView and points it at the backend's terms path; nothing else is
 * done with the view.
 */
package com.dw.artree.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dw.artree.HttpConstant;
import com.dw.artree.R;

/**
 * The terms of use, the page the backend serves.
 */
public class MeConfigTermFragment extends Fragment {

    public static MeConfigTermFragment newInstance() {
        return new MeConfigTermFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me_config_term, container, false);
        ((WebView) view.findViewById(R.id.web_view)).loadUrl(HttpConstant.getBASE_URL() + "cgi-bin/term");
        return view;
    }
}
