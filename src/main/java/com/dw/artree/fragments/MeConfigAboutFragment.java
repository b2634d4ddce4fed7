/*
 * Shows the about page and closes its hosting activity when the back image is tapped.
 */
package com.dw.artree.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.dw.artree.R;
import com.dw.artree.fragments.support.BaseFragment;

public class MeConfigAboutFragment extends BaseFragment {

    public static MeConfigAboutFragment newInstance(){
        return new MeConfigAboutFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me_config_about, container, false);
        bindView(view);
        return view;
    }

    @OnClick(R.id.backImageView)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backImageView:
                goBack();
                break;
        }
    }
    
    /**
     * Finishes the hosting activity rather than popping a fragment back stack entry, so
     * getActivity must be non-null when the tap arrives.
     */
    private void goBack()
    {
        getActivity().finish();
    }
}
