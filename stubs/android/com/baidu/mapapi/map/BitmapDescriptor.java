// Stand-in for the Baidu Map SDK: com.baidu.mapapi.map.BitmapDescriptor (an icon for a marker).
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
