// Stand-in for the Baidu Map SDK: com.baidu.mapapi.map.OverlayOptions (what to add to a map).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
