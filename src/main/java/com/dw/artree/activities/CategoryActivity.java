/*
 * Shows a CategoryFragment, made without arguments, as the screen's only content.
 */
package com.dw.artree.activities;

import android.support.v4.app.Fragment;

import com.dw.artree.activities.support.SingleFragmentActivity;
import com.dw.artree.fragments.CategoryFragment;

/**
 * Picks art categories; the "from" extra says for what.
 */
public class CategoryActivity extends SingleFragmentActivity {

    /**
     * Values for the "from" extra; createFragment does not read the intent itself.
     */
    public static final int FROM_LIKE = 1;
    public static final int FROM_SILL = 2;
    public static final int FROM_ART_WORK = 3;

    @Override
    protected Fragment createFragment() {
        return CategoryFragment.newInstance();
    }
}
