// Stand-in for the Baidu Map SDK: com.baidu.mapapi.map.BaiduMapOptions (initial options of a map view).
package com.baidu.mapapi.map;

public class BaiduMapOptions {
}
