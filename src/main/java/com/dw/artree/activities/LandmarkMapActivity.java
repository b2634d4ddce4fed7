/*
 * Supplies LandmarkMapFragment.newInstance to the BaseFullscreenActivity base, which requests the
 * screen's fragment through createFragment.
 */
package com.dw.artree.activities;

import android.support.v4.app.Fragment;

import com.dw.artree.activities.support.BaseFullscreenActivity;
import com.dw.artree.fragments.LandmarkMapFragment;

/**
 * 地标内部地图
 */

public class LandmarkMapActivity extends BaseFullscreenActivity {
    @Override
    protected Fragment createFragment() {
        return LandmarkMapFragment.newInstance();
    }
}
