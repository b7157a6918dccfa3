// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): keeps the live Weex pages by id
// and runs work on the main thread.
package com.taobao.weex;

import android.os.Handler;
import android.os.Looper;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKManager {
    private static final WXSDKManager INSTANCE = new WXSDKManager();
    private final Map<String, WXSDKInstance> instances = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static WXSDKManager getInstance() {
        return INSTANCE;
    }

    void add(WXSDKInstance instance) {
        instances.put(instance.getInstanceId(), instance);
    }

    void remove(WXSDKInstance instance) {
        instances.remove(instance.getInstanceId());
    }

    public WXSDKInstance getSDKInstance(String id) {
        return id == null ? null : instances.get(id);
    }

    public void postOnUiThread(Runnable runnable, long delayMillis) {
        main.postDelayed(runnable, delayMillis);
    }

    public void N(Runnable runnable, long delayMillis) {
        postOnUiThread(runnable, delayMillis);
    }
}
