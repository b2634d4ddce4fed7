package com.dw.artree.activities;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dw.artree.activities.support.SingleFragmentActivity;
import com.dw.artree.fragments.ExhibitionFragment;
import com.dw.artree.models.Exhibition;
import com.dw.artree.models.Landmark;

/**
 * Adds or edits an exhibition or activity ("what") of a landmark, as the extras say.
 */
public class ExhibitionActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        Intent intent = getIntent();
        return ExhibitionFragment.newInstance(intent.getIntExtra("what", ExhibitionFragment.what_exh),
                intent.getStringExtra("op"), (Landmark) intent.getParcelableExtra("landmark"),
                (Exhibition) intent.getParcelableExtra("exhibition"));
    }
}
