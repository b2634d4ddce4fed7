// Stand-in for the Amap (AutoNavi) Search SDK: com.amap.api.services.core.AMapException, here only its result codes.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
}
