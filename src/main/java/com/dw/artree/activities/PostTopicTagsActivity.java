/*
 * Supplies SingleFragmentActivity with the one fragment it shows: a new PostTopicTagsFragment from
 * that fragment's newInstance factory.
 */
package com.dw.artree.activities;

import android.support.v4.app.Fragment;

import com.dw.artree.activities.support.SingleFragmentActivity;
import com.dw.artree.fragments.PostTopicTagsFragment;

public class PostTopicTagsActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return PostTopicTagsFragment.newInstance();
    }

}
