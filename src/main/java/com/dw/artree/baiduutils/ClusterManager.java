/*
 * Keeps a map from each marker it added to the items at that marker's position. addItem adds the
 * item to an existing marker's list when the coordinates match exactly; otherwise it adds a new
 * overlay. onMarkerClick looks the tapped marker up in that map and reports either a single item
 * or a cluster, depending on the list's size. The Context argument is not kept, and the
 * status-change callbacks are empty.
 */
package com.dw.artree.baiduutils;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Puts items on a Baidu map as markers and reports marker taps as item taps. Items that share one
 * position form a cluster: one marker stands for all of them and a tap on it is a cluster tap.
 * Hand it to the map as its status-change and marker-click listener.
 */
public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMarkerClickListener {

    /**
     * A Cluster is made fresh on each tap and reads the marker's live item list.
     */
    public interface Cluster<T extends ClusterItem> {
        LatLng getPosition();

        Collection<T> getItems();

        int getSize();
    }

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private final BaiduMap map;
    /**
     * Every list starts with the item that made its marker, so no list is ever empty.
     */
    private final Map<Marker, List<T>> markers = new HashMap<>();
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> clusterItemClickListener;

    public ClusterManager(Context context, BaiduMap map) {
        this.map = map;
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        clusterItemClickListener = listener;
    }

    public void addItems(Collection<T> items) {
        for (T item : items) {
            addItem(item);
        }
    }

    public void addItem(T item) {
        // Scans every marker, so adding n items costs up to n²/2 comparisons. Positions merge only
        // when exactly equal: latitude 39.9 and 39.9000001 give two markers.
        for (Map.Entry<Marker, List<T>> entry : markers.entrySet()) {
            LatLng at = entry.getKey().getPosition();
            if (at.latitude == item.getPosition().latitude && at.longitude == item.getPosition().longitude) {
                entry.getValue().add(item);
                return;
            }
        }
        // The first item at a position sets the marker's icon; later items there add no marker and
        // leave the icon unchanged.
        Marker marker = (Marker) map.addOverlay(new MarkerOptions().position(item.getPosition())
                .icon(item.getBitmapDescriptor()));
        List<T> list = new ArrayList<>();
        list.add(item);
        markers.put(marker, list);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        final List<T> items = markers.get(marker);
        // Returns false for markers this manager did not add, leaving them to the map's other
        // handling.
        if (items == null) {
            return false;
        }
        // A one-item list counts as an item tap. The result is the listener's answer, or false
        // when no listener is set.
        if (items.size() == 1) {
            return clusterItemClickListener != null && clusterItemClickListener.onClusterItemClick(items.get(0));
        }
        final LatLng position = marker.getPosition();
        // Two or more items make a cluster tap at the marker's position; false when no cluster
        // listener is set.
        return clusterClickListener != null && clusterClickListener.onClusterClick(new Cluster<T>() {
            @Override
            public LatLng getPosition() {
                return position;
            }

            @Override
            public Collection<T> getItems() {
                return items;
            }

            @Override
            public int getSize() {
                return items.size();
            }
        });
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
    }
}
