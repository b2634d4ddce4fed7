/*
 * Supplies LandmarkEditLocationFragment.newInstance as the single fragment that the
 * SingleFragmentActivity base requests through createFragment.
 */
package com.dw.artree.activities;

import android.support.v4.app.Fragment;

import com.dw.artree.activities.support.SingleFragmentActivity;
import com.dw.artree.fragments.LandmarkEditLocationFragment;

/**
 * 校准定位
 */

public class LandmarkEditActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return LandmarkEditLocationFragment.newInstance();
    }
}
