/*
 * Hosts the comment list fragment as the screen's only fragment. It reads no intent extras and
 * keeps no state.
 */
package com.dw.artree.activities;

import android.support.v4.app.Fragment;

import com.dw.artree.activities.support.SingleFragmentActivity;
import com.dw.artree.fragments.MeCommentFragment;

public class MeCommentActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return MeCommentFragment.newInstance();
    }
}
