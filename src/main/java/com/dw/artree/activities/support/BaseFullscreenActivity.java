/*
 * Hides the status bar, then builds the usual single-fragment screen.
 */
package com.dw.artree.activities.support;

import android.os.Bundle;
import android.view.WindowManager;

/**
 * A single-fragment activity without the status bar.
 */
public abstract class BaseFullscreenActivity extends SingleFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, which calls setContentView, so the window is fullscreen from
        // its first layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }
}
