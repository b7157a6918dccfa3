// Stand-in for the analytics SDK (no registry serves it): the current network type, as the SDK reports it before it has looked (no network is watched here).
package com.alibaba.analytics.core.network;

public class NetworkUtil {

    public static String getNetworkType() {
        return "Unknown";
    }
}
