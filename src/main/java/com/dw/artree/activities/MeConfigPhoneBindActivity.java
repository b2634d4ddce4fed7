/*
 * Hosts the phone binding fragment as the screen's only content. It passes no arguments and holds
 * no state of its own.
 */
package com.dw.artree.activities;

import android.support.v4.app.Fragment;

import com.dw.artree.activities.support.SingleFragmentActivity;
import com.dw.artree.fragments.MeConfigPhoneBindFragment;

public class MeConfigPhoneBindActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return MeConfigPhoneBindFragment.newInstance();
    }
}
