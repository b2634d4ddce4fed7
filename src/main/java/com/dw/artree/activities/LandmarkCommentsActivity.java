/*
 * Supplies LandmarkCommentsFragment.newInstance as the only fragment of a SingleFragmentActivity,
 * which asks for it through createFragment.
 */
package com.dw.artree.activities;

import android.support.v4.app.Fragment;

import com.dw.artree.activities.support.SingleFragmentActivity;
import com.dw.artree.fragments.LandmarkCommentsFragment;

/**
 * 地标评论界面
 */

public class LandmarkCommentsActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return LandmarkCommentsFragment.newInstance();
    }

}
