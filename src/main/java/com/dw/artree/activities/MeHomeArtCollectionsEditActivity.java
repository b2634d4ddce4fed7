/*
 * Hosts the fragment for editing art collections as the screen's only content, with no intent
 * extras and no state.
 */
package com.dw.artree.activities;

import android.support.v4.app.Fragment;

import com.dw.artree.activities.support.SingleFragmentActivity;
import com.dw.artree.fragments.MeHomeArtCollectionsEditFragment;

public class MeHomeArtCollectionsEditActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return MeHomeArtCollectionsEditFragment.newInstance();
    }
}
