/*
 * A place picker that runs a keyword search on each text change and shows the place titles in a
 * list. newInstance stores an optional centre point in the arguments, and each search reads it to
 * limit results to a circle around that point. The search answers asynchronously, and its listener
 * replaces the contents of mPoiItems, the list handed to the adapter. Tapping a row sets the
 * activity result with the chosen PoiItem and finishes the activity. The op view pops the fragment
 * back stack.
 */
package com.dw.artree.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dw.artree.R;
import com.dw.artree.fragments.support.BaseFragment;
import com.dw.artree.widgets.TextListAdapter;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

/**
 * Searches places near the point given by keyword as the user types; a tapped place is the
 * result of the hosting activity (PostLocationsFragment.EXTRA_POI_ITEM), cancel goes back.
 */
public class PostLocationSearchFragment extends BaseFragment {

    /**
     * Argument key under which newInstance stores the centre point and onTextChanged reads it
     * back.
     */
    private static final String ARG_POINT = "point";

    @BindView(R.id.search_edit_text)
    EditText mSearchEditText;
    @BindView(R.id.op_text_view)
    TextView mOpTextView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Final, so the instance given to the adapter in onCreateView is the same one the search
     * listener clears and refills.
     */
    private final List<PoiItem> mPoiItems = new ArrayList<>();

    /**
     * The point may be null; the search is then not bounded by distance. Creating the fragment
     * here also guarantees that getArguments() is non-null in onTextChanged.
     */
    public static PostLocationSearchFragment newInstance(LatLonPoint point) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_POINT, point);
        PostLocationSearchFragment fragment = new PostLocationSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bindView must run first, because it fills mRecyclerView and the other bound fields used
        // on the next lines.
        View view = bindView(inflater.inflate(R.layout.fragment_post_location_search, container, false));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Rows show each item's title; a tap passes the whole PoiItem back to whatever started
        // this activity.
        mRecyclerView.setAdapter(new TextListAdapter<PoiItem>(mPoiItems) {
            @Override
            protected CharSequence getText(PoiItem item) {
                return item.getTitle();
            }

            @Override
            protected void onItemClick(PoiItem item) {
                Intent intent = new Intent();
                intent.putExtra(PostLocationsFragment.EXTRA_POI_ITEM, item);
                // RESULT_OK with the item under PostLocationsFragment.EXTRA_POI_ITEM is what the
                // caller reads; finish() then closes the activity.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
        return view;
    }

    @OnTextChanged(R.id.search_edit_text)
    void onTextChanged(CharSequence text) {
        // Every change builds a new search for the full current text, with empty type and city
        // strings. Typing "art" therefore starts three searches: "a", "ar" and "art".
        PoiSearch poiSearch = new PoiSearch(getContext(), new PoiSearch.Query(text.toString(), "", ""));
        LatLonPoint point = getArguments().getParcelable(ARG_POINT);
        if (point != null) {
            // With a point, results are limited to a 1000-metre radius around it.
            poiSearch.setBound(new PoiSearch.SearchBound(point, 1000));
        }
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int code) {
                // Clearing before adding makes each answer replace the list rather than extend it;
                // a null result or a null POI list leaves the list empty.
                mPoiItems.clear();
                if (poiResult != null && poiResult.getPois() != null) {
                    mPoiItems.addAll(poiResult.getPois());
                }
                // The answer arrives asynchronously, so the bound view field is checked in case it
                // has been cleared in the meantime.
                if (mRecyclerView != null) {
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int code) {
            }
        });
        // Returns at once; onPoiSearched runs later with the result.
        poiSearch.searchPOIAsyn();
    }

    @OnClick(R.id.op_text_view)
    void onOpClicked() {
        // Cancel returns to the previous fragment on the back stack and leaves the activity result
        // untouched.
        getFragmentManager().popBackStack();
    }
}
