package com.dw.artree.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dw.artree.R;
import com.dw.artree.cuslistener.SoftKeyBoardListener;

/**
 * Base of the screens. Its content is a container with the id {@link #getContextViewId()} that
 * holds either a stack of {@link BaseFragment}s (startFragment / popBackStack; back pops, and
 * finishes the activity when the last fragment would go) or a layout added by
 * {@link #addRootGroupView(int)}. A subclass may also set its own content view holding that id.
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {

    /** The layout added by addRootGroupView. */
    protected View rootView;

    /** The id of the container the fragments go into. */
    public int getContextViewId() {
        return R.id.root_id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(getContextViewId());
        setContentView(container);
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                keyboardShow(height);
            }

            @Override
            public void keyBoardHide(int height) {
                keyboardHint(height);
            }
        });
    }

    /** Inflates the layout into the container and keeps it as {@link #rootView}. */
    public void addRootGroupView(@LayoutRes int layoutId) {
        ViewGroup container = findViewById(getContextViewId());
        rootView = LayoutInflater.from(this).inflate(layoutId, container, false);
        container.addView(rootView);
    }

    /** Shows the fragment in the container, on top of the back stack. */
    public void startFragment(BaseFragment fragment) {
        String tag = fragment.getClass().getSimpleName();
        getSupportFragmentManager().beginTransaction()
                .replace(getContextViewId(), fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /** Returns to the previous fragment, or finishes the activity when none is left below. */
    public void popBackStack() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 1) {
            manager.popBackStackImmediate();
        } else {
            finish();
        }
    }

    /** The fragment shown in the container (null when it holds none). */
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(getContextViewId());
    }

    @Override
    public void onBackPressed() {
        popBackStack();
    }

    /** The soft keyboard came up; height is how much of the window it covers. */
    public void keyboardShow(int height) {
    }

    /** The soft keyboard went away. */
    public void keyboardHint(int height) {
    }
}
