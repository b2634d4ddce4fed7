/*
 * Opens LandmarkEditFragment for a landmark passed in the starting intent under the key
 * "landmark", first hiding the soft keyboard.
 */
package com.dw.artree.activities;

import android.support.v4.app.Fragment;

import com.dw.artree.activities.support.SingleFragmentActivity;
import com.dw.artree.fragments.LandmarkEditFragment;
import com.dw.artree.models.Landmark;
import com.dw.artree.utils.Androids;

/**
 * 修改
 */

public class LandmarkModifyActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        Androids.hideKeyboard(this);
        // getParcelableExtra returns null when the intent carries no "landmark" extra, and that
        // value goes straight to the fragment.
        Landmark landmark = getIntent().getParcelableExtra("landmark");
        return LandmarkEditFragment.newInstance(1, landmark);
    }
}
