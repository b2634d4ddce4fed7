// Stand-in for the Amap (AutoNavi) Map SDK: com.amap.api.maps.AMap, the map model behind a MapView. Nothing is
// drawn: markers are kept in a list and the camera position is kept; with my-location enabled the map reports
// the run's position (AMapLocation from the settings) once to the my-location listener on the main looper.
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition;
    private MyLocationStyle myLocationStyle;
    private OnMarkerClickListener markerClickListener;
    private OnMyLocationChangeListener myLocationChangeListener;
    private final Runnable reportMyLocation = new Runnable() {
        @Override
        public void run() {
            OnMyLocationChangeListener listener = myLocationChangeListener;
            if (listener != null) {
                listener.onMyLocationChange(AMapLocation.fromSettings());
            }
        }
    };

    AMap() {
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    /** Removes the markers; the my-location dot is not among them, so the flag to keep it changes nothing. */
    public void clear(boolean isKeepMyLocationOverlay) {
        markers.clear();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mainHandler.removeCallbacks(reportMyLocation);
        if (enabled) {
            mainHandler.post(reportMyLocation);
        }
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** Stand-in hook (not in the SDK): a tap on a marker, as the map view would report it. */
    public boolean performMarkerClick(Marker marker) {
        OnMarkerClickListener listener = markerClickListener;
        return markers.contains(marker) && listener != null && listener.onMarkerClick(marker);
    }

    void destroy() {
        mainHandler.removeCallbacks(reportMyLocation);
        markers.clear();
    }
}
