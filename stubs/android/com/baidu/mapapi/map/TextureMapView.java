// Stand-in for the Baidu Map SDK: com.baidu.mapapi.map.TextureMapView, the same plain view as MapView.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Draws no map and uses no TextureView in this stub, unlike the SDK's class, which renders into
 * one.
 */
public class TextureMapView extends MapView {
    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, BaiduMapOptions options) {
        super(context, options);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setCustomMapStylePath(String path) {
        MapView.setCustomMapStylePath(path);
    }

    public static void setMapCustomEnable(boolean enabled) {
        MapView.setMapCustomEnable(enabled);
    }
}
