package app.telvotec;

import android.content.Context;

/**
 * The package cache's manager. setup with a context makes the one instance (with the app key and
 * secret it was set up with); setup with no context shuts it down again.
 */
public class CacheInfoManager {
    private static volatile CacheInfoManager instance;

    public final Context context;
    public final String appKey;
    public final String appSecret;

    private CacheInfoManager(Context context, String appKey, String appSecret) {
        this.context = context;
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public String getAppKey() {
        return appKey;
    }

    public Context getContext() {
        return context;
    }

    public static CacheInfoManager getInstance() {
        return instance;
    }

    public static synchronized void setup(Context context, String appKey, String appSecret) {
        instance = context != null ? new CacheInfoManager(context.getApplicationContext(), appKey, appSecret) : null;
    }
}
