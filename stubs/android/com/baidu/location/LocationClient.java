// Stand-in for the Baidu Location SDK: com.baidu.location.LocationClient. Each start()/restart() delivers one
// fix (BDLocation, from the run's settings) to the registered listeners on the main looper; stop() drops a
// fix not yet delivered.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocationClient {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            BDLocation fix = BDLocation.fromSettings(option.isNeedAddress());
            for (BDAbstractLocationListener listener : listeners) {
                listener.onReceiveLocation(fix);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? option : new LocationClientOption();
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Posts a single fix whatever the option's scan span; the SDK keeps locating at that interval
     * when the span is 1000 ms or more.
     */
    public void start() {
        mainHandler.post(deliver);
    }

    public void restart() {
        mainHandler.post(deliver);
    }

    public void stop() {
        mainHandler.removeCallbacks(deliver);
    }
}
