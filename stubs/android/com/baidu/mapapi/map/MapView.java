// Stand-in for the Baidu Map SDK: com.baidu.mapapi.map.MapView, a plain FrameLayout that draws no map. Its
// children: 0 the map surface (a plain background), 1 the logo, 2 zoom controls (they zoom the BaiduMap),
// 3 the scale label (shows the zoom level).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

public class MapView extends FrameLayout {
    private static String customMapStylePath;
    private static boolean mapCustomEnabled;

    private final BaiduMap map = new BaiduMap();
    private final ZoomControls zoomControls;
    private final TextView scaleView;

    public MapView(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * The options are ignored in this stub; the SDK applies them, such as the starting status and
     * which controls show, to the new map.
     */
    public MapView(Context context, BaiduMapOptions options) {
        this(context, (AttributeSet) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View surface = new View(context);
        surface.setBackgroundColor(Color.rgb(0xE9, 0xE5, 0xDC));
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        TextView logo = new TextView(context);
        logo.setText("Baidu");
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));

        zoomControls = new ZoomControls(context);
        zoomControls.setOnZoomInClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomBy(1);
            }
        });
        zoomControls.setOnZoomOutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomBy(-1);
            }
        });
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));

        scaleView = new TextView(context);
        addView(scaleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        showZoom();
        map.statusObserver = new Runnable() {
            @Override
            public void run() {
                showZoom();
            }
        };
    }

    /**
     * In this stub the path is only stored and no map style is loaded; the SDK reads its style
     * file from this path.
     */
    public static void setCustomMapStylePath(String path) {
        customMapStylePath = path;
    }

    public static void setMapCustomEnable(boolean enabled) {
        mapCustomEnabled = enabled;
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    public void showScaleControl(boolean show) {
        scaleView.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Empty in this stub; in the SDK, onResume and onPause pass the activity's lifecycle on to the
     * map's rendering.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        map.onViewLoaded();
    }

    private void zoomBy(int levels) {
        map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().zoom(map.getMapStatus().zoom + levels).build()));
    }

    private void showZoom() {
        scaleView.setText("zoom " + (int) map.getMapStatus().zoom);
    }
}
