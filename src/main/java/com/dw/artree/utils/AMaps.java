package com.dw.artree.utils;

import com.amap.api.location.AMapLocationClientOption;

/**
 * Settings of the Amap location client.
 */
public class AMaps {

    public static AMapLocationClientOption getDefaultOption() {
        return new AMapLocationClientOption();
    }
}
