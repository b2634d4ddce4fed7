/*
 * Hosts a single screen whose only content is the fragment returned by
 * LandmarkAddArtistFragment.newInstance, supplied to the SingleFragmentActivity base.
 */
package com.dw.artree.activities;

import android.support.v4.app.Fragment;

import com.dw.artree.activities.support.SingleFragmentActivity;
import com.dw.artree.fragments.LandmarkAddArtistFragment;

/**
 * 添加地标艺术家
 */

public class LandmarkAddArtistActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return LandmarkAddArtistFragment.newInstance();
    }
}
