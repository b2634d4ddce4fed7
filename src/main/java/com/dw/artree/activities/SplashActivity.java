/*
 * Gives SingleFragmentActivity a new SplashFragment, built with its plain constructor rather than
 * a newInstance factory.
 */
package com.dw.artree.activities;

import android.support.v4.app.Fragment;

import com.dw.artree.activities.support.SingleFragmentActivity;
import com.dw.artree.fragments.SplashFragment;

public class SplashActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment(){
        return new SplashFragment();
    }

}
