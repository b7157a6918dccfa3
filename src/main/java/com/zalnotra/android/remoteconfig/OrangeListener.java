/*
 * Adapter registered with Orange for one RemoteConfigListener. It turns Orange's string map into a
 * RemoteConfigUpdateInfo and forwards it with the namespace.
 */
package com.zalnotra.android.remoteconfig;

import com.taobao.orange.OConfigListener;

import java.util.Map;

/**
 * Hands an Orange namespace update on to a RemoteConfigListener.
 */
public class OrangeListener implements OConfigListener {
    private final RemoteConfigListener listener;

    public OrangeListener(RemoteConfigListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfigUpdate(String namespace, Map<String, String> configs) {
        RemoteConfigUpdateInfo info = new RemoteConfigUpdateInfo();
        // A null map still produces a call, with isFromCache false and latestVersion null.
        if (configs != null) {
            // Boolean.parseBoolean is false for a missing key and for any text other than "true"
            // in any case. So "TRUE" gives true, while "yes" or an absent entry gives false.
            info.isFromCache = Boolean.parseBoolean(configs.get("fromCache"));
            info.latestVersion = configs.get("configVersion");
        }
        listener.onConfigUpdate(namespace, info);
    }
}
