// Stand-in for the persistent push connection SDK (no registry serves it): the services registered by id.
package com.taobao.accs.client;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GlobalClientInfo {
    private static final GlobalClientInfo INSTANCE = new GlobalClientInfo();
    private final Map<String, String> services = new ConcurrentHashMap<>();

    public static GlobalClientInfo getInstance(Context context) {
        return INSTANCE;
    }

    public String getService(String serviceId) {
        return serviceId == null ? null : services.get(serviceId);
    }

    public void registerService(String serviceId, String serviceClass) {
        if (serviceId != null && serviceClass != null) {
            services.put(serviceId, serviceClass);
        }
    }
}
