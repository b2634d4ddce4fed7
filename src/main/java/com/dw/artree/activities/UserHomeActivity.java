/*
 * Shows UserHomeFragment for the user id carried in the userId int extra.
 */
package com.dw.artree.activities;

import android.support.v4.app.Fragment;

import com.dw.artree.activities.support.SingleFragmentActivity;
import com.dw.artree.fragments.UserHomeFragment;

public class UserHomeActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        // A missing extra gives 0, which newInstance receives together with false.
        Integer userId = getIntent().getIntExtra("userId", 0);
        return UserHomeFragment.newInstance(userId,false);
    }

}
