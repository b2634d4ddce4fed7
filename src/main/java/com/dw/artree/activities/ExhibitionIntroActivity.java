/*
 * Hosts a single ExhibitionIntroFragment and passes it the intent's "description" string extra,
 * which is null when that extra is absent.
 */
package com.dw.artree.activities;

import android.support.v4.app.Fragment;

import com.dw.artree.activities.support.SingleFragmentActivity;
import com.dw.artree.fragments.ExhibitionIntroFragment;

public class ExhibitionIntroActivity extends SingleFragmentActivity {


    @Override
    protected Fragment createFragment() {
        String description = getIntent().getStringExtra("description");
        return ExhibitionIntroFragment.newInstance(description);
    }



}
