// Stand-in for the persistent push connection SDK (no registry serves it). A client connects to nothing here: it keeps what is bound and registered, and no connection,
// data or bind result arrives by itself.
package com.taobao.accs;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.taobao.accs.base.AccsConnectStateListener;

/**
 * Clients live in a static map keyed by config tag. init registers the config and replaces any
 * client under that tag, and getAccsClient throws until init has run for that tag. Bind and
 * register calls only store values here.
 */
public class ACCSClient {
    private static final Map<String, ACCSClient> CLIENTS = new ConcurrentHashMap<>();

    private final AccsClientConfig config;
    private final Map<String, String> services = new ConcurrentHashMap<>();
    private final CopyOnWriteArrayList<AccsConnectStateListener> connectStateListeners = new CopyOnWriteArrayList<>();
    private volatile String appId;
    private volatile IAppReceiver appReceiver;
    private volatile String userId;

    private ACCSClient(AccsClientConfig config) {
        this.config = config;
    }

    public static void init(Context context, AccsClientConfig config) throws AccsException {
        if (config == null || config.getTag() == null) {
            throw new AccsException("no config");
        }
        AccsClientConfig.register(config);
        CLIENTS.put(config.getTag(), new ACCSClient(config));
    }

    public static ACCSClient getAccsClient(String tag) throws AccsException {
        ACCSClient client = tag == null ? null : CLIENTS.get(tag);
        if (client == null) {
            throw new AccsException("no client for " + tag + ": init first");
        }
        return client;
    }

    public void bindApp(String appId, IAppReceiver receiver) {
        this.appId = appId;
        this.appReceiver = receiver;
        Log.i("ACCS", config.getTag() + " bind app " + appId + " (not connected)");
    }

    public void bindUser(String userId, boolean force) {
        this.userId = userId;
        Log.i("ACCS", config.getTag() + " bind user " + userId + " (not connected)");
    }

    public void unbindUser() {
        this.userId = null;
    }

    public void registerSerivce(String serviceId, String serviceClass) {
        if (serviceId != null) {
            services.put(serviceId, serviceClass);
        }
    }

    public void registerConnectStateListener(AccsConnectStateListener listener) {
        if (listener != null) {
            connectStateListeners.addIfAbsent(listener);
        }
    }
}
