package com.dw.artree.activities;

import android.support.v4.app.Fragment;

import com.dw.artree.activities.support.SingleFragmentActivity;
import com.dw.artree.fragments.MeHomeArtWorkSizeFragment;

/**
 * Edits the size (length, width, height) of an artwork.
 */
public class MeHomeArtWorkSizeActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return MeHomeArtWorkSizeFragment.newInstance();
    }
}
