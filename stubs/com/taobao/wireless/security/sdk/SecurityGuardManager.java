// Stand-in for the security SDK (no registry serves it): its components.
package com.taobao.wireless.security.sdk;

import android.content.Context;

import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;

public class SecurityGuardManager {
    private static volatile SecurityGuardManager instance;
    private final IDynamicDataStoreComponent dynamicDataStore;

    private SecurityGuardManager(Context context) {
        dynamicDataStore = new IDynamicDataStoreComponent.Store(context);
    }

    public static SecurityGuardManager getInstance(Context context) {
        if (instance == null && context != null) {
            synchronized (SecurityGuardManager.class) {
                if (instance == null) {
                    instance = new SecurityGuardManager(context.getApplicationContext() != null
                            ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public IDynamicDataStoreComponent getDynamicDataStoreComp() {
        return dynamicDataStore;
    }
}
