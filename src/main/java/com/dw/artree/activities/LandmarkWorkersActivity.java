/*
 * Supplies LandmarkWorkersFragment.newInstance as the single fragment that the
 * SingleFragmentActivity base requests through createFragment.
 */
package com.dw.artree.activities;

import android.support.v4.app.Fragment;

import com.dw.artree.activities.support.SingleFragmentActivity;
import com.dw.artree.fragments.LandmarkWorkersFragment;

/**
 * 地标艺术家列表页
 */

public class LandmarkWorkersActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return LandmarkWorkersFragment.newInstance();
    }
}
