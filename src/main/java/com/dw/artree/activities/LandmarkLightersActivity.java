/*
 * Supplies LandmarkLightersFragment.newInstance as the single fragment that the
 * SingleFragmentActivity base requests through createFragment.
 */
package com.dw.artree.activities;

import android.support.v4.app.Fragment;

import com.dw.artree.activities.support.SingleFragmentActivity;
import com.dw.artree.fragments.LandmarkLightersFragment;

/**
 * 地标用户列表页
 */

public class LandmarkLightersActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return LandmarkLightersFragment.newInstance();
    }
}
