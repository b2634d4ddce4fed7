// Stand-in for AndroidUtilCode 1.x (com.blankj.utilcode.util.NetworkUtils).
package com.blankj.utilcode.util;

/** Network helpers; the code uses only the type of network. */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public enum NetworkType {
        NETWORK_WIFI,
        NETWORK_4G,
        NETWORK_3G,
        NETWORK_2G,
        NETWORK_UNKNOWN,
        NETWORK_NO
    }
}
