// Stand-in for the object storage SDK (no registry serves it): its log switch.
package com.alibaba.sdk.android.oss.common;

public class OSSLog {
    private static volatile boolean enabled;

    public static void enableLog() {
        enabled = true;
    }
}
