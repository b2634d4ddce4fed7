package com.dw.artree.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.ToastUtils;

/**
 * Route to a place in the installed Baidu Maps or Amap app (their URI APIs).
 */
public class Commons {

    /** Baidu Maps takes the position as it is (BD-09). */
    public static void startBaiduMap(Context context, LatLng position, String name) {
        Uri uri = Uri.parse("baidumap://map/direction?destination=latlng:" + position.latitude + "," + position.longitude
                + "|name:" + Uri.encode(name == null ? "" : name) + "&coord_type=bd09ll&mode=driving");
        start(context, uri, "百度地图");
    }

    /** Amap takes GCJ-02, so the Baidu (BD-09) position is converted first. */
    public static void startGaodeMap(Context context, LatLng position, String name) {
        double x = position.longitude - 0.0065, y = position.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        Uri uri = Uri.parse("androidamap://route?sourceApplication=" + context.getPackageName()
                + "&dlat=" + z * Math.sin(theta) + "&dlon=" + z * Math.cos(theta)
                + "&dname=" + Uri.encode(name == null ? "" : name) + "&dev=0&t=0");
        start(context, uri, "高德地图");
    }

    private static void start(Context context, Uri uri, String app) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            ToastUtils.showShort("请先安装" + app);
        }
    }
}
