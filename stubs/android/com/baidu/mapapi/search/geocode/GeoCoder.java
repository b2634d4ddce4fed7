// Stand-in for the Baidu Map SDK: com.baidu.mapapi.search.geocode.GeoCoder. No map data and no network: a
// geocode answers, on the main looper, the position of the location settings ("artree.location.lat"/".lng") for
// the city of those settings ("artree.location.city", with or without its 市), and RESULT_NOT_FOUND with no
// location for any other name.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public final class GeoCoder {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        if (option == null || option.address == null) {
            return false;
        }
        String city = System.getProperty("artree.location.city", "").replaceAll("市$", "");
        String lat = System.getProperty("artree.location.lat");
        String lng = System.getProperty("artree.location.lng");
        final LatLng found = !city.isEmpty() && city.equals(option.address.replaceAll("市$", "")) && lat != null && lng != null
                ? new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)) : null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnGetGeoCoderResultListener target = listener;
                if (target != null) {
                    target.onGetGeoCodeResult(new GeoCodeResult(found == null ? SearchResult.ERRORNO.RESULT_NOT_FOUND
                            : SearchResult.ERRORNO.NO_ERROR, found));
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
