/*
 * Shows a MeHomeArtWorkPicsFragment, built without arguments, as the screen's only fragment.
 */
package com.dw.artree.activities;

import android.support.v4.app.Fragment;

import com.dw.artree.activities.support.SingleFragmentActivity;
import com.dw.artree.fragments.MeHomeArtWorkPicsFragment;

/**
 * Edits the detail pictures of an artwork.
 */
public class MeHomeArtWorkPicsActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        // SingleFragmentActivity calls this only when the container has no fragment yet.
        return MeHomeArtWorkPicsFragment.newInstance();
    }
}
