/*
 * Shows the like-list fragment for the topic whose id arrives in the "topic_id" intent extra. A
 * missing extra gives id 0.
 */
package com.dw.artree.activities;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dw.artree.activities.support.SingleFragmentActivity;
import com.dw.artree.fragments.MainHomeListLikeFragment;

public class MainHomeListLikeActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        Intent intent = getIntent();
        long topicId = intent.getLongExtra("topic_id", 0);

        return MainHomeListLikeFragment.newInstance(topicId);
    }
}
