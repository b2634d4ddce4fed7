// Stand-in for the Amap (AutoNavi) Search SDK: com.amap.api.services.geocoder.GeocodeSearch. No map data and no
// network: a reverse geocode answers, on the main looper, with code 1000 and an empty address for the point it
// was given.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnGeocodeSearchListener target = listener;
                if (target != null) {
                    target.onRegeocodeSearched(new RegeocodeResult(query, new RegeocodeAddress("")), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
