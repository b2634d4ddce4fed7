/*
 * Shows ongoing items for one city in two swipeable tabs. Each tab is an ExhibtioGoingFragment
 * built from the city, coordinates and sort key in the launch intent. The city spinner is filled
 * asynchronously from ListExhibitionCitiesAPI, while the sort spinner is filled locally with two
 * labels. When the user changes either spinner, the activity updates its shared city or sortBy
 * field and passes both values to every ExhibtioGoingFragment the fragment manager holds. The
 * first1 and first2 flags swallow the first selection callback of each spinner, which comes from
 * the initial setSelection, so nothing refreshes at startup.
 */
package com.dw.artree.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.dw.artree.R;
import com.dw.artree.activities.support.BaseActivity;
import com.dw.artree.fragments.ExhibtioGoingFragment;
import com.dw.artree.network.Consumer;
import com.dw.artree.network.landmark.ListExhibitionCitiesAPI;

import java.util.List;

public class ExhibitionGoingActivity extends BaseActivity {

    public static final String ARG_CITY = "city";
    public static final String ARG_LNG = "lng";
    public static final String ARG_LAT = "lat";
    public static final String ARG_WHAT = "what";
    public static final String ARG_SORTBY = "sortBy";

    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.city_spinner)
    Spinner mCitySpinner;
    @BindView(R.id.sort_spinner)
    Spinner mSortSpinner;

    /**
     * Read from the intent. The spinners later overwrite city and sortBy, and both are reused for
     * every fragment refresh.
     */
    public String city;
    public Double lng, lat;
    public Integer what;
    public List<String> cities;
    public String sortBy; //near , hot
    /**
     * Stays true until the first selection callback of the city spinner (first1) or the sort
     * spinner (first2) has been consumed. Each flag turns false once and never goes back.
     */
    public boolean first1 = true;
    public boolean first2 = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exhibition_going);
        // Binding must run before initView, because initView uses the bound spinners, pager and
        // tabs.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        this.city = getIntent().getStringExtra(ARG_CITY);
        // Missing coordinates default to 0, so an intent without them yields 0.0 and 0.0 rather
        // than null.
        this.lng = getIntent().getDoubleExtra(ARG_LNG, 0);
        this.lat = getIntent().getDoubleExtra(ARG_LAT, 0);
        this.what = getIntent().getIntExtra(ARG_WHAT, 0);
        this.sortBy = getIntent().getStringExtra(ARG_SORTBY);

        // Only starts the network request. The city spinner stays empty until the response
        // arrives, and the rest of setup does not wait for it.
        loadCities();

        // onSorttemSelected maps index 0 to sortBy "near" and everything else to "hot" by
        // comparing against the first label's text, so the labels and that comparison must change
        // together.
        String[] sort_options = {"离我最近", "人气最高"};
        // Creating adapter for spinner
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>
                (this, android.R.layout.simple_spinner_item, sort_options);

        // Drop down layout style - list view with radio button
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        mSortSpinner.setAdapter(spinnerArrayAdapter);
        // This selection triggers the sort spinner's first callback, which first2 discards.
        mSortSpinner.setSelection(0);

        // Until the user picks a sort, fragments are created with the sortBy from the intent, not
        // the spinner's displayed default.
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(myPagerAdapter);
        mViewPager.setCurrentItem(0);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @OnClick(R.id.back_image_view)
    public void onActMoreListener() {
        finish();
    }

    private void loadCities() {
        ListExhibitionCitiesAPI listExhibitionCitiesAPI = new ListExhibitionCitiesAPI();

        listExhibitionCitiesAPI.execute(this, new Consumer<ListExhibitionCitiesAPI.Response>() {
            @Override
            public void doPostResponse(ListExhibitionCitiesAPI.Response t) {

                // Runs when the response arrives. The list becomes the spinner's data, so indexOf
                // below matches the intent city by exact string equality.
                cities = t.getCities();
                // Creating adapter for spinner
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>
                        (ExhibitionGoingActivity.this, android.R.layout.simple_spinner_item, cities);

                // Drop down layout style - list view with radio button
                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                // attaching data adapter to spinner
                mCitySpinner.setAdapter(spinnerArrayAdapter);
                // Preselects the intent's city. The callback this raises is the one first1
                // discards.
                mCitySpinner.setSelection(cities.indexOf(city));
            }
        });
    }

    @OnItemSelected(R.id.city_spinner)
    public void onCityItemSelected(Spinner spinner, int position) {

        if (!first1) {

            // Reads the displayed city string from the spinner rather than using the position.
            city = spinner.getSelectedItem().toString();

            // getFragments returns every fragment attached to this activity's manager, including
            // the pager pages created so far. The instanceof check skips any other kind.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();

            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) instanceof ExhibtioGoingFragment) {
                    ExhibtioGoingFragment fragment = (ExhibtioGoingFragment) fragments.get(i);
                    fragment.refreshExhibitions(city, sortBy);
                }
            }
        } else {

            first1 = false;
        }
    }

    @OnItemSelected(R.id.sort_spinner)
    public void onSorttemSelected(Spinner spinner, int position) {

        if (!first2) {
            // Any label other than the first, here only the second, maps to "hot".
            if (spinner.getSelectedItem().toString().equals("离我最近")) {
                sortBy = "near";
            } else {
                sortBy = "hot";
            }

            List<Fragment> fragments = getSupportFragmentManager().getFragments();

            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) instanceof ExhibtioGoingFragment) {
                    ExhibtioGoingFragment fragment = (ExhibtioGoingFragment) fragments.get(i);
                    fragment.refreshExhibitions(city, sortBy);
                }
            }
        } else {
            first2 = false;
        }
    }


    /**
     * Two fixed pages. Position 0 passes 1 and position 1 passes 2 as the fragment's what value,
     * along with the city, coordinates and sortBy current when the page is created.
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
            // Positions outside 0 and 1 leave this null, and getCount keeps the pager from asking
            // for them.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = ExhibtioGoingFragment.newInstance(city, lng, lat, 1, sortBy);
                    break;
                case 1:
                    fragment = ExhibtioGoingFragment.newInstance(city, lng, lat, 2, sortBy);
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
