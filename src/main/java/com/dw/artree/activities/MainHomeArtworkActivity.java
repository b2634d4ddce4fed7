/*
 * Supplies MainHomeArtworkFragment.newInstatnce as the single fragment that the
 * SingleFragmentActivity base requests through createFragment.
 */
package com.dw.artree.activities;

import android.support.v4.app.Fragment;

import com.dw.artree.activities.support.SingleFragmentActivity;
import com.dw.artree.fragments.MainHomeArtworkFragment;

public class MainHomeArtworkActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return MainHomeArtworkFragment.newInstatnce();
    }
}
