/*
 * Shows two swipeable tabs, each a MessageWorkFragment drawn for one WorkState, with tab titles
 * that carry a count per state. onCreate must inflate the layout and bind views before the
 * ViewPager and TabLayout are used. Counts arrive through setStateCount, which stores them in the
 * adapter's map and refreshes the adapter so TabLayout rereads getPageTitle.
 */
package com.dw.artree.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.dw.artree.R;
import com.dw.artree.activities.support.BaseActivity;
import com.dw.artree.fragments.MessageWorkFragment;

import java.util.HashMap;
import java.util.Map;

public class MessageWorkActivity extends BaseActivity {

    @BindView(R.id.work_view_pager)
    ViewPager viewPager;
    @BindView(R.id.work_tab_Layout)
    TabLayout tabLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_work);
        // Fills viewPager and tabLayout; without this call both are still null on the next lines.
        bindActivity();

        WorkPagerAdapter workPagerAdapter = new WorkPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(workPagerAdapter);
        // Links tabs to pages, so tab labels come from the adapter's getPageTitle and picking a
        // tab switches the page.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Casts the current adapter, so it relies on onCreate having set a WorkPagerAdapter first; a
     * null count is stored but read back as 0.
     */
    public void setStateCount(MessageWorkFragment.WorkState workState, Integer count) {
        WorkPagerAdapter pagerAdapter = (WorkPagerAdapter) viewPager.getAdapter();
        pagerAdapter.setWorkStateCount(workState, count);
        // Without this refresh the stored count would not reach the tab titles, and the old titles
        // would stay on screen.
        pagerAdapter.notifyDataSetChanged();
    }

    public static class WorkPagerAdapter extends FragmentPagerAdapter {
        private static int NUM_ITEMS = 2;
        /**
         * Holds the latest count per WorkState; a later put for the same state replaces the
         * earlier one, and states never set read as 0.
         */
        private Map<MessageWorkFragment.WorkState, Integer> workStateCountMap = new HashMap<>();

        public WorkPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public void setWorkStateCount(MessageWorkFragment.WorkState workState, Integer count) {
            workStateCountMap.put(workState, count);
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        private Integer getWorkStateCount(MessageWorkFragment.WorkState workState) {
            Integer count = workStateCountMap.get(workState);
            return count == null ? 0 : count;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 shows UNAUTHORIZED and position 1 shows AUTHORIZED, the same order
            // getPageTitle uses, within NUM_ITEMS of 2.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new MessageWorkFragment().draw(MessageWorkFragment.WorkState.UNAUTHORIZED);
                    break;
                case 1:
                    fragment = new MessageWorkFragment().draw(MessageWorkFragment.WorkState.AUTHORIZED);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Each title is fixed text followed by the state's count in full-width parentheses:
            // with an UNAUTHORIZED count of 3 the first tab ends in （3）, and before any count is
            // set it ends in （0）.
            String s = null;
            switch (position) {
                case 0:
                    s = "未认证作品（" + getWorkStateCount(MessageWorkFragment.WorkState.UNAUTHORIZED) + "）";
                    break;
                case 1:
                    s = "已认证作品（" + getWorkStateCount(MessageWorkFragment.WorkState.AUTHORIZED) + "）";
                    break;
                default:
                    break;
            }
            return s;
        }

    }

    @OnClick({R.id.back_image_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_image_view:
                goBack();
                break;
        }
    }

    private void goBack() {
        this.finish();
    }

}
