// Stand-in for the Amap (AutoNavi) Location SDK: com.amap.api.location.AMapLocationClientOption.
package com.amap.api.location;

public class AMapLocationClientOption {
}
