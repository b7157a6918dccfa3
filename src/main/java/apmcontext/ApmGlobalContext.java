/*
 * Holds the app-wide values that performance reports carry, in one shared instance filled by init.
 */
package apmcontext;

import android.content.Context;

/**
 * What the page-performance monitor reports each measure with: the app and its user.
 */
public class ApmGlobalContext {

    private static final ApmGlobalContext INSTANCE = new ApmGlobalContext();

    public Context context;
    public String host;
    public String appKey;
    public String appVersion;
    public String channel;
    public String userName;

    public static ApmGlobalContext getInstance() {
        return INSTANCE;
    }

    /**
     * Each call replaces all six values, nulls included, so callers must pass every value each
     * time.
     */
    public void init(Context context, String host, String appKey, String appVersion, String channel, String userName) {
        this.context = context;
        this.host = host;
        this.appKey = appKey;
        this.appVersion = appVersion;
        this.channel = channel;
        this.userName = userName;
    }
}
