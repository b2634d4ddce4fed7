// Stand-in for the Amap (AutoNavi) Map SDK: com.amap.api.maps.model.BitmapDescriptor (an icon for a marker).
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
