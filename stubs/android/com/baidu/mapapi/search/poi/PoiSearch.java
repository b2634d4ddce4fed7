// Stand-in for the Baidu Map SDK: com.baidu.mapapi.search.poi.PoiSearch. No place data and no network: a nearby
// search answers, on the main looper, RESULT_NOT_FOUND: the requested page, no pages in all, an empty list.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;

public final class PoiSearch {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    public boolean searchNearby(final PoiNearbySearchOption option) {
        if (option == null || option.location == null || option.keyword == null) {
            return false;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnGetPoiSearchResultListener target = listener;
                if (target != null) {
                    target.onGetPoiResult(new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, option.pageNum, 0,
                            new ArrayList<PoiInfo>()));
                }
            }
        });
        return true;
    }
}
