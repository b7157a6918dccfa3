// Stand-in for the persistent push connection SDK (no registry serves it): the app key of the default client.
package com.taobao.accs;

import android.content.Context;

public class ACCSManager {
    private static volatile String appKey;
    private static volatile int env;

    public static void setAppkey(Context context, String key, int envCode) {
        appKey = key;
        env = envCode;
    }
}
