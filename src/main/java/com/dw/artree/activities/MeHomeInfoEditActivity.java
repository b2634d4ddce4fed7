/*
 * Hosts the profile edit fragment and keeps the intro text that the intro sub-screen reports
 * through OnIntroFinishedListener.
 */
package com.dw.artree.activities;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dw.artree.activities.support.SingleFragmentActivity;
import com.dw.artree.fragments.MeHomeInfoEditFragment;
import com.dw.artree.fragments.MeHomeInfoEditIntroFragment;

public class MeHomeInfoEditActivity extends SingleFragmentActivity implements MeHomeInfoEditIntroFragment.OnIntroFinishedListener {

    /**
     * Returns the last intro reported by onIntroFinished, or an empty string if none has been
     * reported yet.
     */
    public String getTypedIntro() {
        return mTypedIntro;
    }

    private String mTypedIntro = "";


    @Override
    protected Fragment createFragment() {
        return MeHomeInfoEditFragment.newInstance();
    }

    @Override
    public void onIntroFinished(String intro) {
        // The intro is stored before the back stack is popped, so the value is already in place
        // when the previous entry reappears.
        mTypedIntro = intro;
        getSupportFragmentManager().popBackStack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
