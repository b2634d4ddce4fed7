/*
 * Hosts MeHomeRealnameCertFragment as the only fragment of a SingleFragmentActivity screen.
 */
package com.dw.artree.activities;

import android.support.v4.app.Fragment;

import com.dw.artree.activities.support.SingleFragmentActivity;
import com.dw.artree.fragments.MeHomeRealnameCertFragment;

/**
 * Real-name certification.
 */
public class MeHomeRealnameCertActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        // Takes nothing from the intent; after a recreation the restored fragment is used instead.
        return MeHomeRealnameCertFragment.newInstance();
    }
}
