/*
 * Shows exhibitions and activities for one landmark in two tabs. Each tab is an
 * ExhibtionMoreFragment given its kind, the progress filter and the landmark from the launch
 * intent. The title shows the landmark's name, and the intent's what value only chooses which tab
 * opens first.
 */
package com.dw.artree.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dw.artree.R;
import com.dw.artree.activities.support.BaseActivity;
import com.dw.artree.fragments.ExhibtionMoreFragment;
import com.dw.artree.models.Landmark;

public class ExhibitionMoreActivity extends BaseActivity {

    public static String ARG_WHAT = "what";
    public static String ARG_PROGRESS = "progress";
    public static String ARG_LANDMARK = "landmark";
    public static String ARG_DISTANCE = "distance";

    /**
     * Kind codes. Both 0 (all) and 1 (exhibitions) open on the first tab, and 2 (activities) opens
     * on the second.
     */
    public static int WHAT_ALL = 0;
    public static int WHAT_EXH = 1;
    public static int WHAT_ACT = 2;

    /**
     * Progress filter codes, passed unchanged to both tabs. 0 is the default when the intent has
     * no progress extra.
     */
    public static int PROGRESS_ALL = 0;
    public static int PROGRESS_GOING = 1;
    public static int PROGRESS_WILL_GOING = 2;
    public static int PROGRESS_GOONE = 3;

    @BindView(R.id.title_text_view)
    TextView mTitleTextView;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    private int mWhat ;
    private int mProgress;
    private Landmark mLandmark;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exhibition_more);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        this.mWhat = getIntent().getIntExtra(ARG_WHAT, WHAT_ALL);
        this.mProgress = getIntent().getIntExtra(ARG_PROGRESS, PROGRESS_ALL );
        // The landmark extra is required, since it is dereferenced right away to set the title.
        this.mLandmark = getIntent().getParcelableExtra(ARG_LANDMARK);

        mTitleTextView.setText(mLandmark.getName());

        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(myPagerAdapter);
        // For example, what 2 opens the activities tab at index 1, and so does any value other
        // than 0 and 1. Values 0 and 1 open the exhibitions tab at index 0.
        mViewPager.setCurrentItem(mWhat == WHAT_ALL || mWhat == WHAT_EXH ? 0 : 1);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @OnClick(R.id.back_image_view)
    public void onActMoreListener() {
        finish();
    }

    @OnClick(R.id.sort_text_view)
    public void onSortListener() {

    }

    /**
     * Page 0 always asks for exhibitions and page 1 for activities, whatever mWhat is. Both pages
     * share mProgress and mLandmark.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        private int NUM_ITEMS = 2;

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            // Stays null for any position other than 0 or 1, which getCount never allows.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = ExhibtionMoreFragment.newInstance(WHAT_EXH, mProgress , mLandmark);
                    break;
                case 1:
                    fragment = ExhibtionMoreFragment.newInstance(WHAT_ACT, mProgress,  mLandmark);
                    break;
            }
            return fragment;
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            switch (position) {
                case 0:
                    title = "展览";
                    break;
                case 1:
                    title = "活动";
                    break;
            }
            return title;
        }

    }
}
