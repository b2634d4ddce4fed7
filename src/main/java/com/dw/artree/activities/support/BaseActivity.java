package com.dw.artree.activities.support;

import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Base of the old activities that lay out their own content: bindActivity() binds the views
 * annotated in the subclass after setContentView.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected void bindActivity() {
        ButterKnife.bind(this);
    }
}
