/*
 * Hosts the blacklist settings fragment as the screen's only content. It needs no intent extras
 * and keeps no state.
 */
package com.dw.artree.activities;

import android.support.v4.app.Fragment;

import com.dw.artree.activities.support.SingleFragmentActivity;
import com.dw.artree.fragments.MeConfigBlacklistFragment;

public class MeConfigBlacklistActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return MeConfigBlacklistFragment.newInstance();
    }
}
