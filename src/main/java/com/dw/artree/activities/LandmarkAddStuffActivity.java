/*
 * Hosts a single screen whose content is the fragment returned by
 * LandmarkAddStuffFragment.newInstance, supplied through the SingleFragmentActivity base class.
 */
package com.dw.artree.activities;

import android.support.v4.app.Fragment;

import com.dw.artree.activities.support.SingleFragmentActivity;
import com.dw.artree.fragments.LandmarkAddStuffFragment;

public class LandmarkAddStuffActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return LandmarkAddStuffFragment.newInstance();
    }
}
