// Stand-in for the Amap (AutoNavi) Map SDK: com.amap.api.maps.CameraUpdate (a camera move).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
