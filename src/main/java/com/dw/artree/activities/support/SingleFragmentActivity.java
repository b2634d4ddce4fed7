/*
 * Lays out one container and puts a single fragment from the subclass's createFragment into it.
 * This happens only when the container is still empty.
 */
package com.dw.artree.activities.support;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.dw.artree.R;

/**
 * An activity that shows one fragment, made by createFragment(), filling the screen.
 */
public abstract class SingleFragmentActivity extends AppCompatActivity {

    /**
     * Called at most once per activity instance, and not at all when a recreation has restored the
     * fragment.
     */
    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        FragmentManager fm = getSupportFragmentManager();
        // After a configuration change or a process restore, the FragmentManager has already
        // re-added the old fragment. Adding another here would stack a second copy in the
        // container.
        if (fm.findFragmentById(R.id.fragment_container) == null) {
            fm.beginTransaction().add(R.id.fragment_container, createFragment()).commit();
        }
    }
}
