package com.dw.artree.activities;

import android.support.v4.app.Fragment;

import com.dw.artree.activities.support.SingleFragmentActivity;
import com.dw.artree.fragments.LandmarkStuffRequestFragment;

/**
 * Asks to become a staff member of the landmark in the "landmark" extra.
 */
public class LandmarkStuffRequestActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return LandmarkStuffRequestFragment.newInstance();
    }
}
