/*
 * Shows the splash layout for 2000 ms, then opens LoginActivity or MainActivity depending on a
 * stored preference. It finishes the hosting activity so that Back does not return to the splash.
 */
package com.dw.artree.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dw.artree.R;
import com.dw.artree.ui.login.LoginActivity;
import com.dw.artree.activities.MainActivity;
import com.dw.artree.fragments.support.BaseFragment;
import com.tencent.open.utils.Global;

public class SplashFragment extends BaseFragment {
    private Handler handler;

    /**
     * Delay in milliseconds before leaving the splash.
     */
    private final int SPLASH_DISPLAY_LENGHT = 2000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_splash,container,false);
        // Created on the main thread, so the delayed runnable also runs there and can start
        // activities.
        handler=new Handler();
        // The runnable is cancelled in onDestroyView, so it never runs once the view is gone.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFirstLogin()) {
                    Intent intent = new Intent(getContext(),LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(),MainActivity.class);
                    startActivity(intent);
                }
                getActivity().finish();
            }
        }, SPLASH_DISPLAY_LENGHT);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    boolean isFirstLogin() {
        SharedPreferences sp = Global.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // Returns true when the shared preferences file "prefs" holds no entry named "key"; only
        // the entry's presence is checked, never its value.
        if (!sp.contains("key"))
            return true;
        else
            return false;
    }
}
