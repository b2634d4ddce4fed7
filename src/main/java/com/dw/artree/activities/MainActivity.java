/*
 * Main screen that switches three cached fragments in one container using a bottom tab bar, and
 * needs a double back press to quit. onCreate calls addFragments, which builds the home, message
 * and me fragments once and attaches home. The tab listener then maps the selected tab id to a tag
 * and puts the cached fragment for that tag into the container. The me fragment is built from the
 * current user's id, so a current user must exist when the activity is created.
 */
package com.dw.artree.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.Toast;

import com.dw.artree.R;
import com.dw.artree.activities.support.BaseActivity;
import com.dw.artree.fragments.MainHomeHotFragment;
import com.dw.artree.fragments.MainMessageFragment;
import com.dw.artree.fragments.UserHomeFragment;
import com.dw.artree.utils.Commons;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;
import com.tencent.stat.StatService;

import java.util.HashMap;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity {
    /**
     * Fragments keyed by the tags "home", "message" and "me"; filled once in addFragments and
     * reused on every tab switch.
     */
    private HashMap<String, Fragment> mFragments = new HashMap<>();
    /**
     * Time in milliseconds of the last back press that showed the exit hint; 0 means no such press
     * yet.
     */
    private long exitTime = 0;

    private OnTabSelectListener onTabSelectListener = new OnTabSelectListener() {
        @Override
        public void onTabSelected(@IdRes int tabId) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            String tag = null;

            if (tabId == R.id.tab_home) {
                tag = "home";
                fm.findFragmentByTag(tag);
            } else if (tabId == R.id.tab_message) {
                tag = "message";
                fm.findFragmentByTag(tag);
            } else if (tabId == R.id.tab_me) {
                tag = "me";
                fm.findFragmentByTag(tag);
                //统计：个人页访问次数
                StatService.trackCustomKVEvent(MainActivity.this, "272", null);
            }
            // Replaces the container content with the cached fragment unless that fragment reports
            // isInLayout; passing the tag lets the fragment manager find it later by that tag.
            if (mFragments.get(tag) == null || !mFragments.get(tag).isInLayout()) {
                ft.replace(R.id.fragmentContainer, mFragments.get(tag), tag);
            }

            ft.commit();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before addFragments, because that method adds into
        // fragmentContainer.
        setContentView(R.layout.activity_main);
        addFragments();

        BottomBar bottomBar = (BottomBar) findViewById(R.id.bottomBar);
        bottomBar.setOnTabSelectListener(this.onTabSelectListener);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: exitTime starts at 0, so the first press always shows the hint; a second
            // press 1200 ms later finishes and exits, while one 3500 ms later only shows the hint
            // again and restarts the 3000 ms window.
            if((System.currentTimeMillis() - exitTime) > 3000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            }else {
                finish();
                System.exit(0);
            }
            // Consumes the back key so the default handling does not also close the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void addFragments() {
        mFragments.put("home", MainHomeHotFragment.newInstance());
        mFragments.put("message", MainMessageFragment.newInstance());
        mFragments.put("me",
                UserHomeFragment.newInstance(Commons.getCurrentUser(getApplicationContext()).getId(), true));
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Only home is attached here; message and me enter the container when their tab is first
        // selected.
        ft.add(R.id.fragmentContainer, mFragments.get("home"), "home");
        ft.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
