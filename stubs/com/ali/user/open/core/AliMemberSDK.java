// Stand-in for the member sign-in SDK (com.ali.user, not served by any registry): its entry point. init answers at once that it is
// ready; getService hands out the one service of each kind (a UCC service that keeps its data provider, and an RPC
// service with no server behind it).
package com.ali.user.open.core;

import android.content.Context;

import com.ali.user.open.core.callback.InitResultCallback;
import com.ali.user.open.core.service.RpcService;
import com.ali.user.open.ucc.UccService;

import java.util.HashMap;
import java.util.Map;

public final class AliMemberSDK {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();
    private static Context context;
    private static String site;

    static {
        SERVICES.put(UccService.class, new UccService());
        SERVICES.put(RpcService.class, new RpcService());
    }

    private AliMemberSDK() {
    }

    public static void init(Context context, String site, InitResultCallback callback) {
        AliMemberSDK.context = context;
        AliMemberSDK.site = site;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> type) {
        return (T) SERVICES.get(type);
    }
}
