/*
 * Hosts the focus list fragment as the screen's only content. It takes no intent extras and keeps
 * no state.
 */
package com.dw.artree.activities;

import android.support.v4.app.Fragment;

import com.dw.artree.activities.support.SingleFragmentActivity;
import com.dw.artree.fragments.MeHomeFocusFragment;

public class MeHomeFocusActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return MeHomeFocusFragment.newInstance();
    }
}
